/*
 * Screen for creating a new radio station or editing an existing one; the fm_is_edit extra picks
 * the mode. A chooser window leads to the camera or the gallery, then to a crop activity that
 * writes into tempFile. onActivityResult decodes that file, shows it and asks the presenter for an
 * upload token. The presenter's getImageToken callback uploads the file and keeps the returned key
 * in uploadKey. saveFm sends the name, description and that key to the presenter, whose createFm
 * or editFm callback reports the result and closes the screen on rc 1.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StorageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.Widgets.ChoiceImgWindow;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.MyFg.MyFm.CreateNewFmPresenter;
import cn.dalvetor.music.mvp.MyFg.MyFm.FmModel;
import cn.dalvetor.music.mvp.MyFg.MyFm.ICreateNewFmView;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 创建电台
 */
public class CreateNewFmActivity extends BaseActivity implements ICreateNewFmView {

    @Bind(R.id.act_create_fm_name)
    EditText actCreateFmName;
    @Bind(R.id.act_create_fm_describe)
    EditText actCreateFmDescribe;
    @Bind(R.id.act_create_fm_choice_fm_img)
    ImageView actCreateFmChoiceFmImg;
    @Bind(R.id.act_create_new_fm_save)
    TextView actCreateNewFmSave;
    private CreateNewFmPresenter createNewFmPresenter;
    /**
     * Request codes for the camera, gallery, then crop chain; onActivityResult switches on them to
     * tell which step finished.
     */
    private static final int OPEN_CAMERA_CODE = 10;   // 打开相机
    private static final int OPEN_GALLERY_CODE = 11;//打开相册
    private static final int CROP_PHOTO_CODE = 12;  //裁剪图片
    private UserModel userModel;
    /**
     * Pixel size asked of the crop activity, used for both outputX and outputY.
     */
    private int crop = 300;
    private ChoiceImgWindow menuWindow; //图库拍照选择器
    /**
     * Empty until initFile first runs and never reset after that, so every later photo on this
     * screen reuses the same path; the decode and the upload both read from it.
     */
    private String fileName = ""; // 图片名字
    /**
     * Stays null when no external storage was found, and then openCamera and openGallery return
     * without starting anything.
     */
    private File tempFile;  //创建临时文件
    /**
     * Set only by the upload callback. Until an upload completes it is empty, so create mode
     * refuses to save and edit mode sends it empty.
     */
    private String uploadKey = "";
    private boolean isEdit = false;
    /**
     * Station passed in with the fm_bean extra; in edit mode its id is what editFm changes.
     */
    private FmOrderAllModel.Data.DataBean dataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_create_new_fm_layout);
        // Binding has to come before initView, because initView writes to the bound views.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        // Stored user JSON is parsed into a UserModel; if this is null, saveFm stops with a
        // not-logged-in toast.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        createNewFmPresenter = new CreateNewFmPresenter(this);
        isEdit = getIntent().getBooleanExtra("fm_is_edit", false);
        LogTools.show("是否编辑电台", isEdit + "");
        dataBean = (FmOrderAllModel.Data.DataBean) getIntent().getSerializableExtra("fm_bean");
        // Edit mode labels the button bottom_ok and, when dataBean is present, prefills the name,
        // description and cover, built from the 'radio' folder at size 'm'. Create mode labels it
        // act_recorder_save.
        if (isEdit) {
            actCreateNewFmSave.setText(StringTools.getString(this, R.string.bottom_ok));
            if (dataBean != null) {
                ImageTools.setImage(this, actCreateFmChoiceFmImg, ImageTools.getImagePath(dataBean.getImage(), "radio", "m"));
                actCreateFmName.setText(dataBean.getName());
                actCreateFmDescribe.setText(dataBean.getDescription());
            }

        } else
            actCreateNewFmSave.setText(StringTools.getString(this, R.string.act_recorder_save));

    }

    @OnClick(R.id.act_create_fm_choice_fm_img)
    public void choiceFmImage() {
        showImgChoiceWindow();
    }

    @OnClick(R.id.act_create_new_fm_save)
    public void saveFm() {

        // The checks run in order: logged in, then a non-empty name, then the mode. Editing does
        // not need a new cover, while creating requires an uploaded one.
        if (userModel == null) {
            showToast("未登陆");
            return;
        } else {
            if (StringTools.isNull(actCreateFmName.getText().toString())) {
                showToast(StringTools.getString(this, R.string.create_new_fm_tip1));
                return;
            } else {
                if (isEdit) {
                    // Keeps only the part after the first slash, so 'radio/abc.jpg' becomes
                    // 'abc.jpg'. The result is written back, so a second save sends the already
                    // trimmed key.
                    if (!StringTools.isNull(uploadKey) && uploadKey.contains("/")) {
                        uploadKey = uploadKey.contains("/") ? uploadKey.split("/")[1] : uploadKey;
                    }
                    showLoadingView();
                    createNewFmPresenter.editFm(userModel.getData().getIdu(), dataBean.getId(), actCreateFmName.getText().toString(), actCreateFmDescribe.getText().toString(), uploadKey);
                } else {
                    // The loading view is shown before the cover check, so the missing-cover
                    // branch below has to hide it again.
                    showLoadingView();
                    if (!StringTools.isNull(uploadKey)) {
                        if (uploadKey.contains("/")) {
                            uploadKey = uploadKey.contains("/") ? uploadKey.split("/")[1] : uploadKey;
                        }
                        createNewFmPresenter.createFm(userModel.getData().getIdu(), actCreateFmName.getText().toString(), actCreateFmDescribe.getText().toString(), uploadKey);
                    } else {
                        showToast(StringTools.getString(this, R.string.create_new_fm_tip2));
                        stopLoadingView();
                        return;
                    }
                }
            }
        }
    }

    private void showImgChoiceWindow() {
        //若无权限，申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED//拍照权限
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//存储权限
            // Both permissions are asked for in one request with code 200, whose result is not
            // handled here. The chooser opens right away without waiting for the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }

        // A new window is built on each call and kept in menuWindow so the crop result can dismiss
        // it. Both choices first make sure tempFile exists.
        menuWindow = new ChoiceImgWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.take_photo:
                        initFile();
                        openCamera();
                        break;
                    case R.id.get_image:
                        initFile();
                        openGallery();
                        break;
                }
            }
        });
        //显示窗口
        menuWindow.showAtLocation(actCreateFmName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置窗口位置
    }

    /**
     * Builds the path only once, under a 'subat' folder at the external storage root, with a name
     * from ImageTools.getPhotoFileName, and creates the folder if needed. Without external storage
     * it only shows a toast and leaves fileName and tempFile unset.
     */
    public void initFile() { //创建文件
        if (fileName.equals("")) {
            if (StorageTools.hasSdcard()) {
                String root = Environment.getExternalStorageDirectory() + File.separator + "subat" + File.separator;
                fileName = root + ImageTools.getPhotoFileName();
                File rootFiles = new File(root);
                if (!rootFiles.exists())
                    rootFiles.mkdirs();
                tempFile = new File(fileName);
            } else {
                showToast(StringTools.getString(this, R.string.storage_tip));
            }
        }
    }

    /**
     * EXTRA_OUTPUT tells the camera to write the photo into tempFile, which is why
     * onActivityResult crops from tempFile and not from the returned intent.
     */
    public void openCamera() { //打开相机进行拍照
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    //进入摄相机页面
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_CAMERA_CODE);
    }

    /**
     * The picked image's uri comes back in the result intent, and that uri is what gets cropped.
     */
    public void openGallery() { //打开相册进行选择
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }

    /**
     * Asks for a crop written into tempFile, with crop pixels (300) for each output side. The
     * result returns under CROP_PHOTO_CODE. A null uri starts nothing.
     */
    public void cropPhoto(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 0.75);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", crop);
            intent.putExtra("outputY", crop);
            startActivityForResult(intent, CROP_PHOTO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The steps chain camera or gallery, then crop, then decode and upload. Branches are
        // chosen by requestCode, and only a successful result continues the chain.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case OPEN_CAMERA_CODE:
                if (tempFile != null) {
                    cropPhoto(Uri.fromFile(tempFile));  //进入图片剪裁页面
                }
                break;
            case OPEN_GALLERY_CODE:
                if (data != null) {
                    cropPhoto(data.getData());  //进入图片剪裁页面
                }
                break;
            case CROP_PHOTO_CODE:
                // The chooser window stays open while the camera, gallery and crop run, and it is
                // closed only here.
                menuWindow.dismiss();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves the width and the height, so a 300x300 crop
                    // decodes to a 150x150 bitmap, a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

                    if (bitmap != null) {
                        try {
                            actCreateFmChoiceFmImg.setImageBitmap(bitmap);
                            // The upload starts only after the crop decoded; the token arrives
                            // later through getImageToken.
                            createNewFmPresenter.getImageToken("m-image");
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

    /**
     * Presenter callback: rc 1 shows success and closes the screen, and any other rc shows
     * create_songList_f. A null model only hides the loading view.
     */
    @Override
    public void createFm(FmModel fmModel) {
        stopLoadingView();
        if (fmModel != null) {
            if (fmModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.create_songList_s));
                finish();
            } else {
                showToast(StringTools.getString(this, R.string.create_songList_f));
            }
        }
    }

    @Override
    public void getImageToken(TokenModel tokenModel) {
        getImageTokens(tokenModel);
    }


    /**
     * rc -1, -2 and -3 share the alter_f message and -4 shows fm_has. Any other code besides 1
     * only hides the loading view.
     */
    @Override
    public void editFm(FmModel fmModel) {
        stopLoadingView();
        if (fmModel != null) {
            if (fmModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.alter_s));
                finish();
            } else if (fmModel.getRc() == -1) {
                showToast(StringTools.getString(this, R.string.alter_f));
            } else if (fmModel.getRc() == -2) {
                showToast(StringTools.getString(this, R.string.alter_f));
            } else if (fmModel.getRc() == -3) {
                showToast(StringTools.getString(this, R.string.alter_f));
            } else if (fmModel.getRc() == -4) {
                showToast(StringTools.getString(this, R.string.fm_has));
            }
        }
    }

    /**
     * Builds the object key from the 'radio' folder, the user id and '.jpg', then uploads the file
     * at fileName. A null model or an rc other than 1 uploads nothing.
     */
    public void getImageTokens(TokenModel tokenModel) {
        if (tokenModel != null) {
            if (tokenModel.getRc() == 1) {
                String token = tokenModel.getData().getToken();
                String key = TokenTools.getKey("radio", userModel.getData().getIdu(), ".jpg");
                uploadQiNiu(token, key, new File(fileName));
            }
        }
    }

    /**
     * The upload finishes through the handler and not on return, so uploadKey changes only when
     * complete runs. A save made before that still sees the old or empty key.
     */
    private void uploadQiNiu(String token, String key, File file) {
        if (StringTools.isNull(token) || file == null) {
            return;
        }

        UploadManager uploadManager = new UploadManager(cn.dalvetor.music.retrofit.AppClient.uploadConfiguration());
        String s = file.toString();
        uploadManager.put(s, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // 上传失败时没有响应内容
                if (response == null) {
                    showToast(StringTools.getString(CreateNewFmActivity.this, R.string.alter_f));
                    return;
                }
                Log.e("-------", response.toString());
                try {
                    // The key returned by the server replaces any earlier one. If the 'key' field
                    // is missing, getString throws JSONException and uploadKey keeps its old
                    // value.
                    uploadKey = response.getString("key");
                    Log.e("-------", uploadKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, null);
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Hides the loading view and shows no message.
     */
    @Override
    public void noData() {
        stopLoadingView();
    }
}
