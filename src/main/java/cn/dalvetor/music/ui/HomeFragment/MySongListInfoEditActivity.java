/*
 * Edits a user's song list: its name, its description and its cover image. initView fills the form
 * from the list passed under "my_song_list_edit". A new cover goes through several steps: the
 * chooser window, then the camera or gallery, then a crop into tempFile, then a preview decoded
 * from fileName. After that a token request to UserInfoPresenter leads to getImageToken, which
 * uploads the file through UploadManager, and the upload's completion stores part of the returned
 * key in uploadKey. saveEdit sends the name, the description and uploadKey through
 * MySongListInfoEditPresenter, and editSongListInfo closes the screen on success.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.IMyView;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.UserActivites.IUserInfoView;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;
import cn.dalvetor.music.mvp.UserActivites.UserInfoPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class MySongListInfoEditActivity extends BaseActivity implements IMyView.IMySongListInfoEditView, IUserInfoView {
    /**
     * Each request code tells onActivityResult which step of the photo flow has returned.
     */
    private static final int OPEN_CAMERA_CODE = 0x0a;
    private static final int OPEN_GALLERY_CODE = 0x0b;
    private static final int CROP_PHOTO_CODE = 0x0c;
    /**
     * Passed as both outputX and outputY for the crop, so the requested output is 300 by 300
     * pixels.
     */
    private int crop = 300;
    /**
     * Empty until initFile runs for the first time; after that the same path is reused, so each
     * new photo overwrites the same file.
     */
    private String fileName = "";
    @Bind(R.id.act_edit_song_list_icon)
    ImageView actEditSongListIcon;
    @Bind(R.id.act_edit_song_list_name)
    EditText actEditSongListName;
    @Bind(R.id.act_edit_song_list_describe)
    EditText actEditSongListDescribe;
    private UserSongModel.Data.DataBean dataBean;
    private UserModel userModel;
    private IMyView.MySongListInfoEditPresenter mySongListInfoEditPresenter;
    private File tempFile;
    private ChoiceImgWindow menuWindow;
    /**
     * Holds the value sent as the image on save. It starts as the list's current image value and
     * is replaced after each upload completes.
     */
    private String uploadKey = "";
    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_my_song_list_info);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        // When the extra is absent, dataBean stays null and the form fields keep their layout
        // defaults.
        dataBean = (UserSongModel.Data.DataBean) getIntent().getSerializableExtra("my_song_list_edit");
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        mySongListInfoEditPresenter = new IMyView.MySongListInfoEditPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        if (dataBean != null) {
            ImageTools.setImage(this, actEditSongListIcon, ImageTools.getImagePath(dataBean.getImage(), "playlist", "m"));
            actEditSongListName.setText(dataBean.getName());
            actEditSongListDescribe.setText(StringTools.isNull(dataBean.getDescription()) ? "" : dataBean.getDescription());
        }
        // Until an upload finishes, save sends the list's current image value.
        uploadKey = dataBean != null ? dataBean.getImage() : "";
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.normal_toolbar_right)
    public void saveEdit() {
        // A value that contains "/" is cut down to its second segment, so "playlist/abc.jpg"
        // becomes "abc.jpg" and "a/b/c" becomes "b".
        if (dataBean != null && userModel != null && !StringTools.isNull(uploadKey) && uploadKey.contains("/")) {
            uploadKey = uploadKey.contains("/") ? uploadKey.split("/")[1] : uploadKey;
        }
        mySongListInfoEditPresenter.editSongListInfo(userModel.getData().getIdu(), dataBean.getId(), actEditSongListName.getText().toString(), actEditSongListDescribe.getText().toString(), uploadKey);
    }

    @OnClick(R.id.act_edit_song_list_choice_icon)
    public void choicePhoto() {
        showImgChoiceWindow();
    }

    @Override
    public void editSongListInfo(CreateSongListModel createSongListModel) {
        if (createSongListModel != null) {
            // rc 1 shows a success toast and closes the screen; any other rc shows a failure toast
            // and keeps the form open; a null model does nothing.
            if (createSongListModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.alter_s));
                finish();
            } else {
                showToast(StringTools.getString(this, R.string.alter_f));
            }
        }
    }

    /**
     * The progress and no-data callbacks show nothing on this screen.
     */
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
     * 底部弹窗
     */
    private void showImgChoiceWindow() {
        // Both permissions go in one asynchronous request with code 200. The chooser still opens
        // without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                /* 请求存储权限 */
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
        // A new window is created on each call; its clicks go to clickListener, and it is
        // dismissed only when a crop result arrives.
        menuWindow = new ChoiceImgWindow(this, clickListener);
        menuWindow.showAtLocation(actEditSongListIcon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Both choices call initFile first; openCamera and openGallery return without doing anything
     * while tempFile is still null, for example when there is no SD card.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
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

                default:
                    break;
            }

        }
    };

    /**
     * 准备保存图片的临时文件
     */
    public void initFile() {
        // The path is built only on the first call: a "subat" folder under external storage, which
        // mkdirs creates along with any missing parents.
        if (fileName.equals("")) {
            if (StorageTools.hasSdcard()) {
                String folderPath = Environment.getExternalStorageDirectory()
                        + File.separator + "subat" + File.separator;
                fileName = folderPath + ImageTools.getPhotoFileName();
                File fileDir = new File(folderPath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                tempFile = new File(fileName);
            } else {
                // Without an SD card, only a toast is shown and tempFile stays null.
                showToast(StringTools.getString(this, R.string.storage_tip));
            }
        }
    }

    public void openCamera() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照相机拍照后保存照片的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // The camera writes the photo into tempFile and returns with OPEN_CAMERA_CODE.
        startActivityForResult(intent, OPEN_CAMERA_CODE);
    }

    public void openGallery() {
        if (tempFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The gallery's chosen image comes back as the result data's URI, which is then passed to
        // cropPhoto.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }

    public void cropPhoto(Uri uri) {

        // A null URI, such as a gallery result without data, ends the flow before cropping.
        if (uri == null) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The cropped image is written to tempFile, the same path that fileName holds, so the crop
        // result is decoded from fileName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 0.75);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", crop);
        intent.putExtra("outputY", crop);
        startActivityForResult(intent, CROP_PHOTO_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step goes straight to super and leaves the chooser window open.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case OPEN_CAMERA_CODE:
                // A camera photo is cropped from tempFile itself, so the crop reads and writes the
                // same file.
                if (tempFile != null)
                    cropPhoto(Uri.fromFile(tempFile));
                break;
            case OPEN_GALLERY_CODE:
                if (data != null)
                    cropPhoto(data.getData());
                break;
            case CROP_PHOTO_CODE:
                menuWindow.dismiss();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at half the width and half the height, a quarter of the pixels, so a
                    // 300 by 300 crop becomes a 150 by 150 preview.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

                    // 裁剪结果不为空时显示图片并获取上传凭证
                    if (bitmap != null) {
                        File file = null;
                        try {
                            file = new File(fileName);
                            actEditSongListIcon.setImageBitmap(bitmap);

                            // Only the request is made here; the upload starts in getImageToken
                            // when the token arrives, and "m-image" is passed through unchanged.
                            userInfoPresenter.getImageToken("m-image");

                        } catch (Exception e1) {
                            e1.printStackTrace();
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
    public void getImageToken(TokenModel tokenModel) {
        // Only an rc of 1 goes on to upload; the object key comes from TokenTools using
        // "playlist", the user's idu and ".jpg".
        if (tokenModel != null && tokenModel.getRc() == 1) {
            String mToken = tokenModel.getData().getToken();
            String key = TokenTools.getKey("playlist", userModel.getData().getIdu(), ".jpg");
            uploadQiNiu(mToken, key, new File(fileName));
        }
    }

    private void uploadQiNiu(String mToken, String key, File file) {
        // An empty token or a null file ends the upload silently, and uploadKey keeps its previous
        // value.
        if (StringTools.isNull(mToken)) {
            return;
        }
        if (file == null) {
            return;
        }
        // A new UploadManager is created for each upload, using the configuration from AppClient.
        UploadManager uploadManager = new UploadManager(cn.dalvetor.music.retrofit.AppClient.uploadConfiguration());
        String temp = file.toString();
        // put uploads the file at this path under the given key and token with no extra options;
        // complete is called later, once the upload has finished.
        uploadManager.put(temp, key, mToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A null response is treated as a failed upload: the failure toast is
                        // shown and uploadKey is left unchanged.
                        if (response == null) {
                            showToast(StringTools.getString(MySongListInfoEditActivity.this, R.string.alter_f));
                            return;
                        }
                        LogTools.show("-------", response.toString());
                        try {
                            // uploadKey becomes the second segment of the returned key, so
                            // "playlist/123.jpg" gives "123.jpg"; a save made before this point
                            // sends the earlier value.
                            String rKey = response.getString("key");
                            String[] strings = rKey.split("/");
                            if (strings != null) {
                                uploadKey = strings[1];
                            }
                            LogTools.show("-------", uploadKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, null);
    }

    @Override
    public void perfectUserInfo(UserModel userModel) {

    }

    @Override
    public void bindWeiXin(UserModel userModel) {

    }


}
