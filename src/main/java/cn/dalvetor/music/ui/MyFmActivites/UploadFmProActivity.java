/*
 * Collects the details of a recorded program, uploads its cover image and its audio to Qiniu
 * storage, and then asks the presenter to create the program. Choosing a cover goes through camera
 * or gallery, then crop, then decoding the cropped file, then an image token request; the upload
 * callback fills imageKey. publish checks the station, name, icon and price, then requests an
 * audio token. setAudioQiNiuToken uploads the recording and, once its key comes back, calls
 * createNewFmPro. The matching view callback then deletes the local recording and closes the
 * screen. The fields rid, name, price, describe and the keys carry state between these
 * asynchronous steps.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StorageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.Widgets.ChoiceImgWindow;
import cn.dalvetor.music.Widgets.MyFmListDialog;
import cn.dalvetor.music.data.Beans.MyRecorderFmModel;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmCreateModel;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.Fm.MyFmProPublish.IUploadFmProView;
import cn.dalvetor.music.mvp.Fm.MyFmProPublish.UpLoadFmPresenter;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.activeandroid.query.Delete;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFmProActivity extends BaseActivity implements IUploadFmProView {


    /**
     * 录音数据的Intent键
     */
    public static String FM_LOCAL = "fm_local";

    @Bind(R.id.act_recorder_publish_choice_fm_txt)
    TextView actRecorderPublishChoiceFmTxt;//所选电台名称
    @Bind(R.id.act_fm_recorder_publish_pro_name)
    EditText actFmRecorderPublishProName;//节目名称
    @Bind(R.id.act_fm_recorder_publish_pro_icon)
    ImageView actFmRecorderPublishProIcon;//节目图标
    @Bind(R.id.act_recorder_price_switch)
    SwitchCompat actRecorderPriceSwitch;//是否收费开关
    @Bind(R.id.act_recorder_publish_price_input)
    EditText actRecorderPublishPriceInput;//收费价格输入框
    @Bind(R.id.act_recorder_publish_describe)
    EditText actRecorderPublishDescribe;//描述
    @Bind(R.id.act_recorder_publish_input)
    LinearLayout actRecorderPublishInput;//收费设置框

    /**
     * Created in initView, so it is null until onCreate has run.
     */
    private UpLoadFmPresenter uploadFmPresenter;

    /**
     * May be null when the intent has no FM_LOCAL extra, in which case setAudioQiNiuToken uploads
     * nothing.
     */
    private MyRecorderFmModel mRecorderFmModel;//录制过的数据
    /**
     * Null when no user info is stored; choiceFmList then sends the user to login. Both token
     * callbacks read its id to build upload keys.
     */
    private UserModel userModel;
    private ChoiceImgWindow menuWindow;//选择图标


    private MyFmListDialog fmlistDialog;//选择电台
    /**
     * The three request codes tell onActivityResult which of the camera, gallery and crop steps
     * has returned.
     */
    private static final int OPEN_CAMERA_CODE = 10;
    private static final int OPEN_GALLERY_CODE = 11;
    private static final int CROP_PHOTO_CODE = 12;
    /**
     * Used as both outputX and outputY, so the crop asks for a 300 by 300 pixel image.
     */
    private int crop = 300;//图像截完后大小

    /**
     * Points at the same path as fileName: the crop writes here, and onActivityResult decodes and
     * uploads from fileName.
     */
    private File tempFile;//创建截图File
    private String fileName = "";//用于存放处理后的图片绝对路径

    /**
     * Stays empty until a station is tapped in the dialog from setMyFm; publish refuses to
     * continue while it is empty.
     */
    private String rid = "";//电台ID
    private String name = "";//节目名称

    /**
     * Filled only when the image upload finishes, while imageToken is set as soon as the token
     * arrives.
     */
    private String imageKey = "";//图标Key
    private String audioKey = "";//音频Key
    private String imageToken = "";//图标token
    private String audioToken = "";//音频token
    /**
     * Kept in hundredths of the entered amount, and "0" while the switch is on.
     */
    private String price = "0";
    private String describe = "";

    /**
     * One manager serves both the image and the audio uploads.
     */
    private UploadManager uploadManager = new UploadManager(cn.dalvetor.music.retrofit.AppClient.uploadConfiguration());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //弹出键盘时平移界面
        setContentView(R.layout.act_uploadfmpro_layout);
        // Must come after setContentView so the views exist, and before initView, which uses them.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        // Turning the switch on hides the price box and turning it off shows it. publish reads a
        // price only while the switch is off, which is when the box is visible.
        actRecorderPriceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    actRecorderPublishInput.setVisibility(View.GONE);
                } else {
                    actRecorderPublishInput.setVisibility(View.VISIBLE);
                }
            }
        });
        uploadFmPresenter = new UpLoadFmPresenter(this);
        // The cast yields null when the extra is absent.
        mRecorderFmModel = (MyRecorderFmModel) getIntent().getSerializableExtra(FM_LOCAL);
        userModel = GsonUtil.getBean(PreferManager.getInstance(UploadFmProActivity.this).getUserInfo(), UserModel.class);
    }

    //发布
    @OnClick(R.id.act_recorder_publish_ok)
    public void publish() {
        // The checks run in a fixed order (station, name, icon, price), so the user sees one
        // missing item at a time.
        if (StringTools.isNull(rid)) {
            showToast(StringTools.getString(this, R.string.fm_publish_tip1));
            return;
        }
        //判断有无节目名称
        name = actFmRecorderPublishProName.getText().toString();
        if (StringTools.isNull(name)) {
            showToast(StringTools.getString(this, R.string.fm_publish_tip2));
            return;
        }
        //判断有无图标
        if (StringTools.isNull(imageToken) || StringTools.isNull(imageKey)) {
            showToast(StringTools.getString(this, R.string.fm_publish_tip3));
            return;
        }
        //判断有无开启设置,获取节目价格
        price = "0";
        if (!actRecorderPriceSwitch.isChecked()) {
            String input = actRecorderPublishPriceInput.getText().toString();
            double value;
            try {
                // Empty or unparseable input becomes 0 and gets the same tip as a typed zero; for
                // example "abc" gives 0, then tip4.
                value = StringTools.isNull(input) ? 0 : Double.valueOf(input);
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (value == 0) {
                showToast(StringTools.getString(this, R.string.fm_publish_tip4));
                return;
            }
            // Converts units to hundredths, so an input of "5" becomes "500" and "2.5" "250". This
            // runs only while the switch is off. Otherwise price stays "0", as set above.
            price = Math.round(value * 100) + "";
        }
        //获取描述
        describe = actRecorderPublishDescribe.getText().toString();
        // Nothing is uploaded here; the flow continues in setAudioQiNiuToken when the presenter
        // returns a token.
        uploadFmPresenter.getAudioToken("m-track");
    }


    //选择图标
    @OnClick(R.id.act_fm_recorder_publish_pro_icon)
    public void choiceIcon() {
        showImgChoiceWindow();
    }

    //选择电台
    @OnClick(R.id.act_recorder_publish_choice_fm)
    public void choiceFmList() {
        if (userModel != null) {
            // The loading view is stopped in setMyFm.
            showLoadingView();
            uploadFmPresenter.getUserFm(userModel.getData().getIdu());
        } else {
            AppTools.toLogin(this);
        }
    }


    /**
     * 选择图片并处理
     */
    private void showImgChoiceWindow() {
        if (ContextCompat.checkSelfPermission(UploadFmProActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(UploadFmProActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous; the menu below is shown at once, whatever
            // the user answers.
            ActivityCompat.requestPermissions(UploadFmProActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
        menuWindow = new ChoiceImgWindow(UploadFmProActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.take_photo://拍照
                        // initFile runs before either action so tempFile exists. Without an SD
                        // card it stays null, and openCamera or openGallery returns silently after
                        // the storage toast.
                        initFile();
                        openCamera();
                        break;
                    case R.id.get_image://相册选图片
                        initFile();
                        openGallery();
                        break;
                    default:
                        break;
                }
            }
        });
        // The menu is placed at the bottom centre of the window that holds the anchor view.
        menuWindow.showAtLocation(actRecorderPublishChoiceFmTxt,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 创建File
     */
    public void initFile() {
        // Only the first call builds a path. Later calls keep the same file, so each new photo
        // overwrites the previous one on disk.
        if (fileName.equals("")) {
            if (StorageTools.hasSdcard()) {
                // The path is the external storage root plus a "subat" folder, with the file name
                // supplied by ImageTools.
                String localPath = Environment.getExternalStorageDirectory() + File.separator + "subat" + File.separator;//获取路径
                fileName = localPath + ImageTools.getPhotoFileName();
                File path = new File(localPath);
                // mkdirs also creates any missing parent folders.
                if (!path.exists())
                    path.mkdirs();
                tempFile = new File(fileName);
            } else {
                showToast(StringTools.getString(this, R.string.storage_tip));
            }
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // tempFile is null when initFile found no SD card.
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full photo to tempFile, which onActivityResult then passes to the
        // crop step.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_CAMERA_CODE);
    }

    /**
     * 打开图库
     */
    public void openGallery() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The gallery returns the chosen image's URI in the result intent, and OPEN_GALLERY_CODE
        // crops from that URI.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }

    /**
     * 创建裁剪图片请求
     *
     * @param uri 待裁剪图片
     */
    public void cropPhoto(Uri uri) {
        // A null URI means nothing was picked, so no crop is started and no result follows.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪文件Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            // 设置裁剪
            intent.putExtra("crop", true);
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            // A 1 to 0.75 ratio asks for a 4:3 width-to-height crop box.
            intent.putExtra("aspectY", 0.75);
            // outputX , outputY : 裁剪图片宽高
            intent.putExtra("outputX", crop);
            intent.putExtra("outputY", crop);
            startActivityForResult(intent, CROP_PHOTO_CODE);
        }
    }


    /**
     * 处理拍照、选图和裁剪的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed steps skip all handling but are still passed to super.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case OPEN_CAMERA_CODE://拍照后处理
                if (tempFile != null) {
                    cropPhoto(Uri.fromFile(tempFile));//裁剪图片
                }
                break;
            case OPEN_GALLERY_CODE://选择图片后处理
                if (data != null) {
                    cropPhoto(data.getData());//裁剪图片
                }
                break;
            case CROP_PHOTO_CODE:
                // menuWindow was created in showImgChoiceWindow before any of these requests could
                // start.
                menuWindow.dismiss();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves both sides, so a 300×300 crop decodes to a 150×150
                    // preview with a quarter of the memory. The upload still sends the full file
                    // at fileName.
                    options.inSampleSize = 2; //缩小一半解码
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                    if (bitmap != null) {
                        try {
                            actFmRecorderPublishProIcon.setImageBitmap(bitmap);
                            // The token arrives in setImageQiNiuToken, which uploads fileName.
                            uploadFmPresenter.getImageToken("m-image");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 显示用户所有电台
     *
     * @param fmOrderAllModel data
     */
    @Override
    public void setMyFm(FmOrderAllModel fmOrderAllModel) {
        // Cleared on every load, so an earlier choice is dropped until a station is tapped again,
        // even though the label keeps showing its old name.
        rid = "";
        stopLoadingView();
        if (fmOrderAllModel != null) {
            // The dialog lists the stations in the response. Tapping one sets the label and rid,
            // and the extra button opens CreateNewFmActivity in create mode.
            fmlistDialog = new MyFmListDialog(this, new MyFmListDialog.OnListClickListener() {
                @Override
                public void listClick(FmOrderAllModel.Data.DataBean model) {
                    if (model != null) {
                        actRecorderPublishChoiceFmTxt.setText(model.getName());
                        rid = model.getId();
                        // fmlistDialog is already assigned here, because taps can only happen
                        // after show.
                        fmlistDialog.dismiss();
                    } else {
                        showToast(StringTools.getString(UploadFmProActivity.this, R.string.data_error));
                    }
                }
            }, R.style.Dialog, fmOrderAllModel.getData().getData(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UploadFmProActivity.this, CreateNewFmActivity.class);
                    intent.putExtra("fm_is_edit", false);
                    startActivity(intent);
                }
            });
            fmlistDialog.show();
        } else {
            showToast(StringTools.getString(this, R.string.data_error));
        }
    }

    /**
     * 返回七牛云图片token
     *
     * @param tokenModel data
     */
    @Override
    public void setImageQiNiuToken(TokenModel tokenModel) {
        if (tokenModel != null) {
            imageToken = tokenModel.getData().getToken();
            // The key is built from "program", the user id and ".jpg"; the upload runs on the file
            // the crop produced.
            uploadManager.put(fileName, TokenTools.getKey("program", userModel.getData().getIdu(), ".jpg"), imageToken, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // A failed upload returns no JSON, which leaves imageKey unchanged, so publish
                    // keeps refusing.
                    if (jsonObject != null) {
                        try {
                            // Only the part after the slash is kept, so "dir/name.jpg" becomes
                            // "name.jpg"; the audio key below is sent whole.
                            String[] result = jsonObject.getString("key").split("/");//key格式为 目录/文件名
                            if (result != null) {
                                imageKey = result[1];
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        } else {
            showToast(StringTools.getString(this, R.string.fm_publish_error));
        }
    }

    /**
     * 返回音频上传token,和上传节目
     *
     * @param tokenModel data
     */
    @Override
    public void setAudioQiNiuToken(TokenModel tokenModel) {
        if (tokenModel != null) {
            audioToken = tokenModel.getData().getToken();
            String keys = TokenTools.getProKey(userModel.getData().getIdu(), ".mp3");
            // With no recording, nothing is uploaded, no loading view appears and no message is
            // shown.
            if (mRecorderFmModel != null) {
                showLoadingView();
                uploadManager.put(mRecorderFmModel.getPath(), keys, audioToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        try {
                            //上传失败时无返回数据
                            audioKey = jsonObject != null ? jsonObject.getString("key") : "";
                            if (!StringTools.isNull(audioKey)) {
                                //创建节目
                                uploadFmPresenter.createNewFmPro(userModel.getData().getIdu(), rid, name, describe, imageKey, audioKey, price, mRecorderFmModel.getTime() / 1000 + "", "MB");
                            } else {
                                // An empty key means the upload failed, so the user is told and
                                // the loading view is removed.
                                showToast(StringTools.getString(UploadFmProActivity.this, R.string.fm_publish_error));
                                stopLoadingView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopLoadingView();
                        }
                    }
                }, null);
            }
        } else {
            showToast(StringTools.getString(this, R.string.fm_publish_error));
        }
    }

    /**
     * 上传节目
     *
     * @param fmCreateModel
     */
    @Override
    public void createNewFmPro(FmCreateModel fmCreateModel) {
        // Stops the loading view started in setAudioQiNiuToken, whatever the outcome.
        stopLoadingView();
        if (fmCreateModel != null) {
            showToast(fmCreateModel.getMessage());
            if (mRecorderFmModel != null) {
                // The database rows and the audio file are removed only after a successful create,
                // so a failed publish keeps the recording for another try.
                new Delete().from(MyRecorderFmModel.class).where("recorder_path = ?", mRecorderFmModel.getPath()).execute();//移除指定的
                File file = new File(mRecorderFmModel.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            finish();
        } else {
            showToast(StringTools.getString(this, R.string.fm_publish_error));
        }
        // Logs the response as JSON whether it is null or not.
        LogTools.show("上传电台", GsonUtil.toJsonString(fmCreateModel));
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // Closes the screen without a prompt; all form state, including any uploaded image key,
        // goes with the activity.
        finish();
    }


}
