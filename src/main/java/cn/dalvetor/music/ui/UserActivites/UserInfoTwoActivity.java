/*
 * Edits the signed-in user's profile: avatar, nickname, gender, area and WeChat binding. The user
 * model is read from PreferManager on start and shown in the bound views. The gender dialog and
 * the location callback change it in place. editInfo then sends its fields plus uploadKey to
 * UserInfoPresenter, whose IUserInfoView callbacks (getImageToken, perfectUserInfo, bindWeiXin)
 * come back here. An avatar passes through camera or gallery, then crop, then a token request and
 * an upload that rewrites uploadKey. WeChat binding leaves through the SDK and returns as a
 * broadcast matched by a random state.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StorageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.Widgets.ChoiceImgWindow;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.IUserInfoView;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;
import cn.dalvetor.music.mvp.UserActivites.UserInfoPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.retrofit.AppClient;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTwoActivity extends BaseActivity implements IUserInfoView {

    @Bind(R.id.act_edit_info_icon)
    ImageView actEditInfoIcon;
    @Bind(R.id.act_edit_info_nickname)
    EditText actEditInfoNickname;
    @Bind(R.id.act_edit_info_choice_gender_txt)
    TextView actEditInfoChoiceGenderTxt;
    @Bind(R.id.act_edit_info_area)
    TextView actEditInfoArea;
    @Bind(R.id.has_bind_weixin)
    TextView hasBindWeixin;
    /**
     * Output width and height, in pixels, asked of the crop activity.
     */
    private int crop = 300;

    private Typeface typeface;
    private UserInfoPresenter userInfoPresenter;
    private UserModel userModel;
    /**
     * Request codes that tell onActivityResult which step of the avatar flow has returned.
     */
    private static final int OPEN_CAMERA_CODE = 10;
    private static final int OPEN_GALLERY_CODE = 11;
    private static final int CROP_PHOTO_CODE = 12;
    /**
     * Once initFile has run, tempFile and fileName name the same file. The camera and the crop
     * write into it, and the crop result is read back from fileName.
     */
    private File tempFile;
    private String fileName = "";
    /**
     * Server key of the avatar. It starts as the stored avatar value, is replaced after an upload,
     * and is trimmed to the part after the first slash before it is sent.
     */
    private String uploadKey = "";
    private IWXAPI api;
    /**
     * State sent with the last WeChat auth request; the receiver ignores any code that carries a
     * different state.
     */
    private String wxState;
    private ChoiceImgWindow menuWindow;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo_two);
        // Binding must follow setContentView so the views exist; initView then fills them.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
        // Kept in a field so the gender dialog can give its options the same font.
        typeface = FontTools.getFont(this);
        hasBindWeixin.setTypeface(typeface);
    }

    private void initView() {
        // The WeChat API handle is created and registered once per activity, and bindWeiXin sends
        // auth requests through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        userInfoPresenter = new UserInfoPresenter(this);
        // A null result (no stored profile) leaves the views unfilled and makes editInfo do
        // nothing.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(),UserModel.class);
        if (userModel != null) {
            initData();
        }
        IntentFilter filter2 = new IntentFilter("weixin_code_action");
        // Receives the WeChat auth result. Only broadcasts from senders that hold the
        // Constant.INNER_BROADCAST permission are delivered, and onDestroy unregisters the
        // receiver.
        registerReceiver(mReciver, filter2, Constant.INNER_BROADCAST, null);
    }

    private void initData() {
        // Seeded with the current avatar so that editInfo keeps it when no new image is uploaded.
        uploadKey = userModel.getData().getAvatar();
        //头像
        String imgPath = ImageTools.getImagePath(userModel.getData().getAvatar(), "avatars", "m");
        ImageTools.setCircleImage(this, actEditInfoIcon, imgPath);
        //用户名字
        if (!StringTools.isNull(userModel.getData().getNickname()))
            actEditInfoNickname.setText(userModel.getData().getNickname());
        //性别 1 男 2 女
        if (!StringTools.isNull(userModel.getData().getGender())) {
            // Any value other than "0", "1" or "2" leaves the label as the layout set it.
            switch (userModel.getData().getGender()) {
                case "0":
                    actEditInfoChoiceGenderTxt.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.gender_no));
                    break;
                case "1":
                    actEditInfoChoiceGenderTxt.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.user_info_gender_1));
                    break;
                case "2":
                    actEditInfoChoiceGenderTxt.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.user_info_gender_2));
                    break;
            }
        }
        //地区
        if (!StringTools.isNull(userModel.getData().getCountry()) && !StringTools.isNull(userModel.getData().getProvince()) && !StringTools.isNull(userModel.getData().getCity())) {
            actEditInfoArea.setText(userModel.getData().getCountry() + " " + userModel.getData().getProvince() + " " + userModel.getData().getCity());
        } else {
            initLocation();
        }
        //微信绑定状态
        if (userModel.getData().getBinded_wx() == 1) {
            hasBindWeixin.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.user_info_weixin_bind));
            hasBindWeixin.setBackgroundResource(R.drawable.act_recomnd_fm_btn_select);
            hasBindWeixin.setTextColor(getResources().getColor(R.color.primary_blue));
            hasBindWeixin.setEnabled(false);
        }
    }

    /**
     * Asks for confirmation first. The negative button starts the auth request, and the positive
     * button only closes the dialog.
     */
    @OnClick(R.id.has_bind_weixin)//微信绑定
    public void bindWeiXin() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(StringTools.getString(UserInfoTwoActivity.this, R.string.no_bind_weixin_tips))
                .setNegativeButton(StringTools.getString(UserInfoTwoActivity.this, R.string.no_bind_now),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingView();
                                // Auth request through the SDK; the result arrives later as the
                                // weixin_code_action broadcast.
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                // Each request gets a fresh state, stored so that mReciver can
                                // match the reply to this request.
                                req.state = wxState = "" + TokenTools.randomInt(1000, 2000);
                                // If the SDK does not send the request, no broadcast will come, so
                                // the loading view is stopped here; otherwise the receiver path
                                // stops it.
                                if (!api.sendReq(req)) {
                                    stopLoadingView();
                                }
                                mMaterialDialog.dismiss();
                            }
                        })
                .setPositiveButton(StringTools.getString(UserInfoTwoActivity.this, R.string.act_my_like_cancle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.act_edit_info_choice_gender)
    public void choiceGender() {
        if (typeface != null) {
            typeface = FontTools.getFont(this);
        }
        // Each call builds a new dialog. A choice changes only the in-memory model and the label,
        // and is saved when editInfo sends the gender.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_gener_layout, null);
        mMaterialDialog.setTitle(StringTools.getString(this, R.string.user_info_gender)).setView(view);
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
        TextView man = (TextView) view.findViewById(R.id.dialog_gender_man);
        man.setTypeface(typeface);
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel.getData().setGender("1");
                actEditInfoChoiceGenderTxt.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.user_info_gender_1));
                mMaterialDialog.dismiss();
            }
        });
        TextView women = (TextView) view.findViewById(R.id.dialog_gender_women);
        women.setTypeface(typeface);
        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel.getData().setGender("2");
                actEditInfoChoiceGenderTxt.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.user_info_gender_2));
                mMaterialDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.act_edit_info_choice_icon)
    public void choiceIcon() {
        showImgChoiceWindow();
    }

    //保存编辑数据
    @OnClick(R.id.normal_toolbar_right)
    public void editInfo() {
        if (userModel != null) {
            showLoadingView();
            // Keeps only the segment after the first slash: "avatars/abc.jpg" becomes "abc.jpg",
            // and "a/b/c" becomes "b". A key without a slash is sent as it is.
            if (!StringTools.isNull(uploadKey) && uploadKey.contains("/")) {
                uploadKey = uploadKey.contains("/") ? uploadKey.split("/")[1] : uploadKey;
            }
            // The presenter answers through perfectUserInfo, which stops the loading view shown
            // above.
            userInfoPresenter.editUserInfo(userModel.getData().getIdu(), actEditInfoNickname.getText().toString(),
                    userModel.getData().getCountry(), userModel.getData().getCity(), userModel.getData().getProvince(),
                    userModel.getData().getGender(), uploadKey);
        }
    }

    private void showImgChoiceWindow() {
        // Permissions are requested without waiting for the answer, and the picker window opens in
        // either case.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
        menuWindow = new ChoiceImgWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.take_photo://拍照
                        initFile();
                        openCamera();
                        break;
                    case R.id.get_image://从相册中选取
                        initFile();
                        openGallery();
                        break;
                }
            }

        });
        // The window is shown at the bottom centre; the gender label serves only as the anchor
        // view for the call.
        menuWindow.showAtLocation(actEditInfoChoiceGenderTxt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //初始化
    public void initFile() {
        // The path is built only once per activity, so every later pick reuses the same file.
        // Without external storage it stays empty and tempFile stays null, so openCamera and
        // openGallery return without doing anything.
        if (fileName.equals("")) {
            if (StorageTools.hasSdcard()) {
                String path = Environment.getExternalStorageDirectory() + File.separator + "subat" + File.separator;
                fileName = path + ImageTools.getPhotoFileName();
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                tempFile = new File(fileName);
            } else {
                Toast.makeText(this, StringTools.getString(UserInfoTwoActivity.this, R.string.storage_tip), Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void openCamera() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to tempFile, which the OPEN_CAMERA_CODE branch then
        // passes to the crop step.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_CAMERA_CODE);
    }

    public void openGallery() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The gallery result is read from the returned data URI, not from tempFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }

    public void cropPhoto(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // The crop writes its output over tempFile, which onActivityResult later decodes
            // through fileName.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 0.75);
            intent.putExtra("outputX", crop);
            intent.putExtra("outputY", crop);
            startActivityForResult(intent, CROP_PHOTO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the flow here, and nothing is cropped or uploaded.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            // The steps chain camera or gallery result, then cropPhoto, then CROP_PHOTO_CODE, each
            // with its own request code.
            case OPEN_CAMERA_CODE:
                if (tempFile != null) {
                    cropPhoto(Uri.fromFile(tempFile));
                }
                break;
            case OPEN_GALLERY_CODE:
                if (data != null) {
                    cropPhoto(data.getData());
                }
                break;
            case CROP_PHOTO_CODE:
                if (menuWindow != null)
                    menuWindow.dismiss();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes at half width and half height: 300×300 becomes
                    // 150×150, a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                    if (bitmap != null) {
                        try {
                            new File(fileName);
                            actEditInfoIcon.setImageBitmap(bitmap);
                            // The preview is shown before the upload. The getImageToken callback
                            // then starts the upload with the returned token.
                            userInfoPresenter.getImageToken("m-image");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void noData() {
    }

    @Override
    public void getImageToken(TokenModel tokenModel) {
        // Only rc 1 counts as success; otherwise nothing is uploaded and uploadKey keeps its old
        // value.
        if (tokenModel != null && tokenModel.getRc() == 1) {
            String token = tokenModel.getData().getToken();
            // The key is built from the avatars folder, the user id and the .jpg suffix, and the
            // local file named by fileName is the one sent.
            String key = TokenTools.getKey("avatars", userModel.getData().getIdu(), ".jpg");
            uploadQiNiu(token, key, new File(fileName));
        }
    }

    @Override
    public void perfectUserInfo(UserModel userModel) {
        if (userModel != null) {
            // On rc 1 the returned model replaces the stored profile, and result code 1 tells the
            // caller that the profile changed.
            if (userModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.alter_s));
                PreferManager.getInstance(this).setUserInfo(GsonUtil.toJsonString(userModel));
                setResult(1);
                finish();
            } else {
                showToast(userModel.getMessage());
            }
        }
        // Runs on both branches and also when the model is null, so the loading view shown by
        // editInfo is cleared in every case.
        stopLoadingView();
    }

    /********
     * 上传到七牛云
     **********/
    private void uploadQiNiu(String token, String key, File file) {
        if (!StringTools.isNull(token) && file != null) {
            // put returns at once and complete runs later, so if editInfo is tapped before the
            // upload ends, uploadKey still holds the old key.
            UploadManager uploadManager = new UploadManager(AppClient.uploadConfiguration());
            String path = file.toString();
            uploadManager.put(path, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A null response counts as failure: the preview is reset to the avatar that
                    // uploadKey still names, and an error toast is shown.
                    if (response == null) {
                        ImageTools.setCircleImage(getApplicationContext(), actEditInfoIcon,
                                ImageTools.getImagePath(uploadKey, "avatars", "m"));
                        showToast(StringTools.getString(UserInfoTwoActivity.this, R.string.alter_f));
                        return;
                    }
                    Log.e("-------", response.toString());
                    try {
                        // The returned key is cut at the slashes and the second segment kept, e.g.
                        // "avatars/u1.jpg" gives "u1.jpg", the form editInfo sends.
                        String l[] = (response.getString("key")).split("/");
                        if (l != null) {
                            uploadKey = l[1];
                        }
                        Log.e("头像 key", uploadKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * 高德地图定位
     */
    protected void initLocation() {

        // A new client is made per call, and onDestroy destroys it.
        mLocationClient = new AMapLocationClient(this);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        option.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);
        // Only a single fix is requested, so the listener expects one callback.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 is success. The fix is written into the model, so editInfo
                    // sends it, and is also shown in the area label.
                    if (aMapLocation.getErrorCode() == 0) {
                        userModel.getData().setCountry(aMapLocation.getCountry());
                        userModel.getData().setProvince(aMapLocation.getProvince());
                        userModel.getData().setCity(aMapLocation.getCity());
                        actEditInfoArea.setText(aMapLocation.getCountry() + " " + aMapLocation.getProvince() + " " + aMapLocation.getCity());
                    } else {
                        Toast.makeText(UserInfoTwoActivity.this,
                                StringTools.getString(UserInfoTwoActivity.this, R.string.loacation_error), Toast.LENGTH_SHORT).show();
                        Log.e("定位错误代码:", aMapLocation.getErrorCode() + "");
                    }

                }
            }
        });

        mLocationClient.startLocation();
    }

    /**
     * Listener for the WeChat auth broadcast; initView registers it.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Requires the expected action and a state equal to wxState. Replies to other
            // requests, or replies that come before any request, are ignored.
            if (intent != null && "weixin_code_action".equals(intent.getAction()) && wxState != null && wxState.equals(intent.getStringExtra("weixin_state"))) {
                showLoadingView();
                if (userModel != null) {
                    // The presenter answers through bindWeiXin(UserModel), which stops the loading
                    // view.
                    userInfoPresenter.bindWeiXin(userModel.getData().getIdu(), intent.getStringExtra("weixin_code"));
                } else {
                    stopLoadingView();
                }
            }
        }
    };

    @Override
    public void bindWeiXin(UserModel userModel) {
        Log.e("绑定微信", String.valueOf(userModel));
        stopLoadingView();
        if (userModel != null) {
            // Success is judged from the returned binding flag. On success the button is styled
            // and disabled the same way initData does for bound accounts.
            if (userModel.getData().getBinded_wx() != 1) {
                showToast(StringTools.getString(this, R.string.no_bind_weixin_f));
            } else {
                showToast(StringTools.getString(this, R.string.no_bind_weixin_s));
                hasBindWeixin.setText(StringTools.getString(UserInfoTwoActivity.this, R.string.user_info_weixin_bind));
                hasBindWeixin.setBackgroundResource(R.drawable.act_recomnd_fm_btn_select);
                hasBindWeixin.setTextColor(getResources().getColor(R.color.primary_blue));
                hasBindWeixin.setEnabled(false);
            }
        } else {
            showToast(StringTools.getString(this, R.string.no_bind_weixin_f));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        if (mReciver != null) {
            unregisterReceiver(mReciver);
        }
        if (mLocationClient != null) {
            // Set only when initLocation ran; otherwise the field is null and this step is
            // skipped.
            mLocationClient.onDestroy();
        }
    }
}
