/*
 * Sets a new password after a verification step. The VerfiyNumModel passed in the intent supplies
 * the user id and the reset key. resetPsd checks the typed password and sends its MD5 hash through
 * ResetPsdPresenter. The presenter answers through userResetPsd or noData, and both of them clear
 * the loading view.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.UserActivites.IResetPsdView;
import cn.dalvetor.music.mvp.UserActivites.ResetPsdModel;
import cn.dalvetor.music.mvp.UserActivites.ResetPsdPresenter;
import cn.dalvetor.music.mvp.UserActivites.VerfiyNumModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class ResetPsdActivity extends BaseActivity implements IResetPsdView {
    @Bind(R.id.act_reset_psd_password)
    EditText actResetPsdPassword;
    private String mPassword;
    private ResetPsdPresenter resetPsdPresenter;
    private VerfiyNumModel verfiyNumModel;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_psd);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.reset_psd_title));
        // The caller must put the verification result under "verfiy_code"; without it, resetPsd
        // still validates the password but never sends a request.
        verfiyNumModel = (VerfiyNumModel) getIntent().getSerializableExtra("verfiy_code");
        resetPsdPresenter = new ResetPsdPresenter(this);
    }

    @OnClick(R.id.act_reset_psd_submit)
    public void resetPsd() {
        mPassword = actResetPsdPassword.getText().toString();
        if (StringTools.isNull(mPassword)) {
            actResetPsdPassword.startAnimation(animation);
        } else if (mPassword.length() < 6 || mPassword.length() > 12 ) {
            actResetPsdPassword.startAnimation(animation);
            showToast(StringTools.getString(this, R.string.psd_err_tip));
        } else if (verfiyNumModel != null) {
            showLoadingView();
            // Only the MD5 digest of the password is sent, together with the user id and reset key
            // from the verification step.
            resetPsdPresenter.resetPsd(verfiyNumModel.getData().getC_user_id(), TokenTools.MD5(mPassword), verfiyNumModel.getData().getReset_key());
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void close() {
        finish();
    }

    /**
     * Left empty; progress is shown with showLoadingView and cleared in noData or userResetPsd
     * instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {
        stopLoadingView();
    }

    @Override
    public void userResetPsd(ResetPsdModel resetPsdModel) {
        if (resetPsdModel != null) {
            if (resetPsdModel.getRc() == 1) {
                Toast.makeText(this, StringTools.getString(this, R.string.reset_psd_s), Toast.LENGTH_SHORT).show();
                // Result code 0x89 (137) tells the calling activity that the reset completed
                // before this screen closes.
                setResult(0x89);
                finish();
            } else {
                showToastLong(resetPsdModel.getMessage());
            }
        }
        // Runs for success, for a server error and for a null model alike, so the loading view
        // started in resetPsd is cleared on every path through this method.
        stopLoadingView();
    }
}
