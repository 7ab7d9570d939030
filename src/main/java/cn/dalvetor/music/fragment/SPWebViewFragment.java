/*
 * Shows the URL passed in the "url" param in an AgentWeb-backed WebView under a top bar, and the
 * bar's title follows the loaded page's title. Requests to the API base carry user-id and
 * user-token headers, and a Java object named SPApp is exposed to page scripts. Lifecycle
 * overrides forward resume, pause and destroy to the WebView and refresh local state when the
 * screen is shown or stopped.
 */
package cn.dalvetor.music.fragment;

import android.widget.LinearLayout;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.view.web.SPJsInterface;
import cn.dalvetor.music.view.web.SPWebChromeViewClient;
import cn.dalvetor.music.view.web.SPWebViewClient;

import com.just.agentweb.AgentWeb;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

public class SPWebViewFragment extends SPBaseFragment implements SPWebChromeViewClient.Listener {
    SPConstraintLayout webContainer;
    AgentWeb mAgentWeb;
    String url;

    @Override
    public void setupView() {
        super.setupView();

        // Without a context nothing is built and mAgentWeb stays null, which is why the lifecycle
        // methods below null-check it.
        if(getContext() == null) return;

        this.url = this.getParam("url");

        webContainer = new SPConstraintLayout(getContext());
        // The headers are registered for the API base address. The token is the MD5 of the user id
        // concatenated with a constant suffix.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(SPColor.primary)
                .additionalHttpHeader(SPApplication.app().apiBase(), "user-id", "" + SPUtils.getUserId())
                .additionalHttpHeader(SPApplication.app().apiBase(), "user-token", SPUtils.getMd5String(SPUtils.getUserId() + "YOUR_TOKEN_SALT"))
                .setWebChromeClient(new SPWebChromeViewClient(this))
                .setWebViewClient(new SPWebViewClient())
                .createAgentWeb()
                .ready()
                .go(url);

        // The empty title is replaced in onReceivedTitle once the page reports its own title.
        addTopBar("");
        view.addViews(webContainer);

        SPDPLayout.init(webContainer)
                .widthMatchParent()
                .topToBottomOf(topBar)
                .bottomToBottomOf(view)
                .heightMatchConstraint();

        // This is registered after go(url) has already started the load; page scripts reach it
        // under the name SPApp.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("SPApp", new SPJsInterface(mAgentWeb, getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
        SPUtils.updateLocal(getActivity());
    }

    @Override
    public void onResume() {
        // The WebView is resumed before super.onResume, mirroring the pause below, which also runs
        // before super.
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().onResume();
        super.onResume();
        onShow();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        SPUtils.updateLocal(getActivity());
        // Hides the soft keyboard so it does not stay open after the page is left.
        QMUIKeyboardHelper.hideKeyboard(view);
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }


    @Override
    public void onReceivedTitle(String title) {
        topBar.setTitle(title);
    }
}
