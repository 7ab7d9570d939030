/*
 * Shows the stored user profile for editing and sends the edited profile through
 * UserInfoPresenter. onCreate loads the saved user JSON into userModel, fills the avatar, name and
 * gender, and starts a single location fix that writes country, province and city into that same
 * model. A new avatar travels from the picker window to the camera or gallery, then through crop,
 * onActivityResult, a token request, getImageToken and the upload, which finally replaces
 * uploadKey. Submit sends the name, the location and gender held in userModel, and uploadKey.
 * perfectUserInfo then saves the returned profile and closes the screen with result 531.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.Manifest;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoOneActivity extends BaseActivity implements IUserInfoView {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_userinfo_one_icon)
    ImageView actUserinfoOneIcon;
    @Bind(R.id.act_userinfo_one_name)
    EditText actUserinfoOneName;
    @Bind(R.id.act_userinfo_one_sex)
    TextView actUserinfoOneSex;
    @Bind(R.id.act_useinfo_one_area)
    TextView actUseinfoOneArea;


    /**
     * Loaded in onCreate after initView. choiceGender applies it to the two options in the gender
     * dialog.
     */
    private Typeface typeface;
    /**
     * The presenter answers through this activity's IUserInfoView methods, getImageToken and
     * perfectUserInfo.
     */
    private UserInfoPresenter userInfoPresenter;
    //返回的个人信息
    private UserModel userModel;
    //选择图片窗口
    private ChoiceImgWindow menuWindow;

    /**
     * Where the camera and the crop write their output. It stays null when there is no SD card,
     * and then openCamera and openGallery return without doing anything.
     */
    private File tempFile;
    //小头像截图尺寸大小
    private int crop = 300;
    //照片路径
    private String fileName = "";
    /**
     * The avatar key sent on submit. setData fills it with the stored avatar, and a successful
     * upload replaces it. While it is empty, submitUserInfo sends nothing.
     */
    private String uploadKey = "";
    //摄像头
    private static final int OPEN_CAMERA_CODE = 10;
    //相册
    private static final int OPEN_GALLERY_CODE = 11;
    //缩放
    private static final int CROP_PHOTO_CODE = 12;
    /**
     * Created only in initLocation, which runs only when a stored user model was found. Otherwise
     * it stays null.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setData skipped initLocation because userModel was
        // null.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Sends nothing unless an avatar key exists. A key with a path keeps only its second segment,
     * so "avatars/abc.jpg" becomes "abc.jpg". Gender and location come from userModel, which
     * choiceGender and the location callback have updated in place.
     */
    @OnClick(R.id.act_useinfo_one_submit)
    public void submitUserInfo() {
        if (!StringTools.isNull(uploadKey)) {
            if (uploadKey.contains("/")) {
                uploadKey = uploadKey.contains("/") ? uploadKey.split("/")[1] : uploadKey;
            }
            // The loading view is stopped in perfectUserInfo when the presenter replies.
            showLoadingView();
            userInfoPresenter.editUserInfo(userModel.getData().getIdu(),
                    actUserinfoOneName.getText().toString(),
                    userModel.getData().getCountry(),
                    userModel.getData().getCity(),
                    userModel.getData().getProvince(),
                    userModel.getData().getGender(), uploadKey);
        }
    }

    /**
     * Bound to both the skip button and the toolbar back button. It leaves with result 531 and
     * does not send any edits.
     */
    @OnClick({R.id.act_userinfo_one_jump,R.id.normal_toolbar_left})
    public void bindWeiXin() {
        setResult(531);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key ends the screen with the same result code as the skip button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(531);
            finish();
        }
        return false;
    }

    @OnClick(R.id.act_useinfo_one_choice_icon)
    public void choiceImg() {
        showImgChoiceWindow();
    }

    /**
     * Both dialog buttons only dismiss the dialog. A choice is made by tapping the man or woman
     * text, which writes gender code "1" or "2" into userModel and the label. These are the same
     * codes that setData reads.
     */
    @OnClick(R.id.act_userinfo_choice_sex)
    public void choiceGender() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_gener_layout, null);
        mMaterialDialog.setTitle(StringTools.getString(this, R.string.user_info_gender))
                .setView(view)
                .setPositiveButton(StringTools.getString(this, R.string.bottom_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton(StringTools.getString(this, R.string.act_my_like_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
        // The typeface is set on the dialog's options after show(), because the custom view only
        // looks up its children here.
        TextView man = (TextView) view.findViewById(R.id.dialog_gender_man);
        man.setTypeface(typeface);
        view.findViewById(R.id.dialog_gender_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel.getData().setGender("1");
                actUserinfoOneSex.setText(StringTools.getString(UserInfoOneActivity.this, R.string.user_info_gender_1));
                mMaterialDialog.dismiss();
            }
        });
        TextView woman = (TextView) view.findViewById(R.id.dialog_gender_women);
        woman.setTypeface(typeface);
        view.findViewById(R.id.dialog_gender_women).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel.getData().setGender("2");
                actUserinfoOneSex.setText(StringTools.getString(UserInfoOneActivity.this, R.string.user_info_gender_2));
                mMaterialDialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView and come before initView, since initView
        // writes to the bound views.
        setContentView(R.layout.act_userinfo_one);
        ButterKnife.bind(this);
        initView();
        typeface = FontTools.getFont(this);
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());
    }


    /**
     * 照相需要申请权限
     */
    private void showImgChoiceWindow() {
        //照相机操作权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                //文件操作权限
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions go in one request with code 200, and the picker window opens right
            // away without waiting for the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
        // A new window is built on every call, and menuWindow always refers to the latest one,
        // which onActivityResult dismisses after cropping.
        menuWindow = new ChoiceImgWindow(UserInfoOneActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.take_photo:
                        // 拍照
                        initFile();
                        openCamera();
                        break;
                    case R.id.get_image:
                        // 从相册获取图片
                        initFile();
                        openGallery();
                        break;

                }
            }
        });
        // Anchored to the name field and shown at the bottom centre of the window.
        menuWindow.showAtLocation(actUserinfoOneName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the photo path only once, inside a "subat" folder on external storage. Later picks
     * reuse the same fileName and tempFile, so each new photo overwrites the last one. Without an
     * SD card it only shows a toast and leaves tempFile null.
     */
    public void initFile() {
        if (fileName.equals("")) {
            if (StorageTools.hasSdcard()) {
                String path = Environment.getExternalStorageDirectory() + File.separator + "subat" + File.separator;
                fileName = path + ImageTools.getPhotoFileName();
                File file = new File(path);
                // 如果该路径不存在
                if (!file.exists()) {
                    file.mkdirs();//创建文件夹
                }
                tempFile = new File(fileName);
            } else {
                Toast.makeText(this, StringTools.getString(this, R.string.storage_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化操作
     */
    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.user_info_title));
        userInfoPresenter = new UserInfoPresenter(this);
        // The user JSON saved by PreferManager is turned into userModel. If that yields null,
        // setData fills nothing and no location is requested.
        String UserStr = PreferManager.getInstance(this).getUserInfo();
        userModel = (UserModel) GsonUtil.getBean(UserStr, UserModel.class);
        setData();
    }

    private void setData() {
        if (userModel != null) {
            // The stored avatar becomes the initial key, so the profile can be submitted without
            // taking a new photo.
            uploadKey = userModel.getData().getAvatar();
            String avator = userModel.getData().getAvatar();
            ImageTools.setCircleImage(this, actUserinfoOneIcon,
                    ImageTools.getImagePath(avator, "avatars", "m"));
            if (!StringTools.isNull(userModel.getData().getNickname())) {
                actUserinfoOneName.setText(userModel.getData().getNickname());
            }
            if (!StringTools.isNull(userModel.getData().getGender())) {
                // Codes "1", "2" and "0" map to their labels. Any other value leaves the label as
                // the layout set it.
                switch (userModel.getData().getGender()) {
                    case "1":
                        actUserinfoOneSex.setText(StringTools.getString(this, R.string.user_info_gender_1));
                        break;
                    case "2":
                        actUserinfoOneSex.setText(StringTools.getString(this, R.string.user_info_gender_2));
                        break;
                    case "0":
                        actUserinfoOneSex.setText(StringTools.getString(this, R.string.gender_no));
                        break;
                    default:
                        break;
                }
            }
            initLocation();
        }
    }

    // 启动相机
    public void openCamera() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into tempFile, which onActivityResult
        // then passes on to be cropped.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile)); // 传递路径
        startActivityForResult(intent, OPEN_CAMERA_CODE); // 回调
    }

    public void openGallery() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // onActivityResult uses the URI returned in data, not tempFile, as the source to crop.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile)); // 传递路径
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }

    /**
     * The crop output goes to tempFile, which is the same path as fileName, so the crop result
     * overwrites the captured photo. With crop = 300, the output size is 300 by 300 pixels.
     */
    public void cropPhoto(Uri data) {
        if (data != null) {
            //系统图片裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 0.75);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", crop);
            intent.putExtra("outputY", crop);
            startActivityForResult(intent, CROP_PHOTO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop activity ends the flow here, and nothing is
        // uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        // As on UserInfoTwoActivity: a photo or a picked image is cropped, then shown and uploaded.
        if (requestCode == OPEN_CAMERA_CODE && tempFile != null) {
            cropPhoto(Uri.fromFile(tempFile));
        } else if (requestCode == OPEN_GALLERY_CODE && data != null) {
            cropPhoto(data.getData());
        } else if (requestCode == CROP_PHOTO_CODE) {
            if (menuWindow != null) menuWindow.dismiss();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at a sample size of 2 halves each side, so a 300 by 300 crop is shown at
            // 150 by 150.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
            if (bitmap != null) {
                actUserinfoOneIcon.setImageBitmap(bitmap);
                // The token is requested only after a crop that decodes successfully. The reply
                // comes back in getImageToken, which starts the upload.
                userInfoPresenter.getImageToken("m-image");
            }
        }
    }

    @Override
    public void getImageToken(TokenModel tokenModel) {
        //七牛头像上传
        if (tokenModel != null) {
            // The token is used only when rc is 1. Any other reply is dropped without a message.
            if (tokenModel.getRc() == 1) {
                String token = tokenModel.getData().getToken();
                // The storage key is built from the "avatars" folder, the user's idu and ".jpg".
                // The file sent is the cropped image at fileName.
                String key = TokenTools.getKey("avatars", userModel.getData().getIdu(), ".jpg");
                uploadQiNiu(token, key, new File(fileName));
            }
        }
    }

    @Override
    public void perfectUserInfo(UserModel userModel) {
        if (userModel != null) {
            // When rc is 1, the returned model replaces the stored user JSON, and the screen
            // closes with 531. Otherwise the server's message is shown and the screen stays open.
            if (userModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.alter_info_s));
                PreferManager.getInstance(this).setUserInfo(GsonUtil.toJsonString(userModel));
                setResult(531);
                finish();
            } else {
                Toast.makeText(this, userModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every reply, including a null model, so the loading view started in
        // submitUserInfo is always stopped.
        stopLoadingView();
    }

    /**
     * The IUserInfoView callbacks below have empty bodies on this screen.
     */
    @Override
    public void bindWeiXin(UserModel userModel) {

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


    /**
     * 上传头像
     *
     * @param uploadToken
     * @param fileName
     * @param file
     */
    private void uploadQiNiu(String uploadToken, String fileName, File file) {
        // The parameter fileName here is the storage key and hides the field of the same name. The
        // local file path comes from file instead. An empty token or a null file skips the upload
        // without any message.
        if (!StringTools.isNull(uploadToken)) {
            if (file != null) {
                UploadManager uploadManager = new UploadManager(AppClient.uploadConfiguration());
                String fileUrl = file.toString();
                uploadManager.put(fileUrl, fileName, uploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject response) {
                                // info.error中包含了错误信息，可打印调试
                                // 上传失败时没有返回内容
                                if (response == null) {
                                    // On a failed upload uploadKey keeps its earlier value, so
                                    // submit still sends the previous avatar, which is shown again.
                                    ImageTools.setCircleImage(getApplicationContext(), actUserinfoOneIcon,
                                            ImageTools.getImagePath(uploadKey, "avatars", "m"));
                                    showToast(StringTools.getString(UserInfoOneActivity.this, R.string.alter_f));
                                    return;
                                }
                                // 上传成功后将key值上传到自己的服务器
                                Log.e("-------", response.toString());
                                try {
                                    // The key from the response is split on "/", and its second
                                    // segment becomes uploadKey. For example, "avatars/123.jpg"
                                    // becomes "123.jpg", the same form that submitUserInfo
                                    // produces.
                                    String[] result = response.getString("key").split("/");
                                    if (result != null) {
                                        uploadKey = result[1];
                                    }
                                    Log.e("-------", uploadKey);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
            }
        }
    }


    /**
     * Requests one high-accuracy fix. Only a successful result changes userModel, and that
     * location is sent on the next submit.
     */
    protected void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location is ignored. A non-zero error code only shows a toast, so the
                // location from the stored profile stays in userModel.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // 定位成功回调信息，设置相关消息
                        userModel.getData().setCountry(aMapLocation.getCountry());
                        userModel.getData().setProvince(aMapLocation.getProvince());
                        userModel.getData().setCity(aMapLocation.getCity());
                        // The area label shows the three parts separated by spaces, in the order
                        // country, province, city.
                        actUseinfoOneArea.setText(aMapLocation.getCountry() + " " + aMapLocation.getProvince() + " " + aMapLocation.getCity());
                    } else {
                        Toast.makeText(UserInfoOneActivity.this, StringTools.getString(UserInfoOneActivity.this, R.string.loacation_error), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
//启动定位
        mLocationClient.startLocation();
    }


}
