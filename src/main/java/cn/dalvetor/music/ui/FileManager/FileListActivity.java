/*
 * Lets the user browse external storage and pick an .mp3 file, then returns its path and name to
 * the caller as the activity result. currentParent and currentFiles hold the directory on screen
 * and its listing. Moving into a child, up to the parent, or back with the key changes both
 * together and then calls inflateListView, so each list row stays at the same index as its file.
 * Browsing cannot go above the storage root: going up from there closes the screen.
 */
package cn.dalvetor.music.ui.FileManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.ui.Base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FileListActivity extends BaseActivity {

    /**
     * Directory now shown; stays null if the storage root did not exist at start.
     */
    File currentParent;

    /**
     * Listing of currentParent; a ListView position is used directly as an index into this array.
     */
    File[] currentFiles;

    @Bind(R.id.btnParent)
    ImageView btnParent;

    @Bind(R.id.tvpath)
    TextView tvpath;

    @Bind(R.id.files)
    ListView filesList;

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_list_layout);
        // Must run before initView, which sets text and listeners on the bound fields.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.find_music));

        // 判断SD卡是否存在
        File root = new File(Environment.getExternalStorageDirectory()
                .getPath());
        // When the root is missing, nothing is listed and both state fields stay null.
        if (root.exists()) {
            currentParent = root;
            currentFiles = root.listFiles();
            // File.listFiles returns null when the path is not a readable directory or an I/O
            // error occurs.
            if (currentFiles != null) {
                inflateListView(currentFiles);
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        // 为ListView的列表项的单击事件绑定事件监听器
        filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (currentFiles[position].isFile()) {

                    // Case-sensitive suffix test, so "song.mp3" is accepted and "song.MP3" is
                    // rejected.
                    if (currentFiles[position].getName().endsWith(".mp3")) {
                        Intent intent = new Intent();
                        intent.putExtra("music_path", currentFiles[position].getPath());
                        intent.putExtra("music_name", currentFiles[position].getName());
                        // The caller gets result code 0 with the extras music_path and music_name.
                        setResult(0, intent);
                        finish();
                    } else {
                        showToast(StringTools.getString(FileListActivity.this, R.string.please_choice_music));
                    }
                } else {
                    // 用户单击了文件夹,进入下一层列表
                    File[] tem = currentFiles[position].listFiles();
                    // Empty or unreadable folders are not entered, and the current listing stays
                    // on screen.
                    if (tem == null || tem.length == 0) {
                        showToast(StringTools.getString(FileListActivity.this, R.string.file_is_empty));

                    } else {

                        // State changes only after the new listing succeeded, so a failed move
                        // leaves the old directory intact.
                        currentParent = currentFiles[position];
                        currentFiles = tem;
                        inflateListView(currentFiles);
                    }

                }
            }
        });
        // 获取上一层目录的按钮
        btnParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Canonical paths are compared so that the same directory reached through a
                    // symlink or "." and ".." parts still counts as the root; at the root the
                    // button closes the screen.
                    if (!currentParent.getCanonicalPath().equals(
                            Environment.getExternalStorageDirectory().getCanonicalPath())) {
                        // 获取上一层目录
                        File parent = currentParent.getParentFile();
                        // 列出当前目录下所有文件
                        File[] files = parent == null ? null : parent.listFiles();
                        // A null parent (top of the filesystem) or an unreadable parent shows a
                        // toast and leaves the state as it was.
                        if (files == null) {
                            showToast(StringTools.getString(FileListActivity.this, R.string.error_info_1));
                            return;
                        }
                        currentParent = parent;
                        currentFiles = files;
                        // 再次更新ListView
                        inflateListView(currentFiles);
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure, including an IOException from getCanonicalPath, ends in the
                    // same error toast.
                    showToast(StringTools.getString(FileListActivity.this, R.string.error_info_1));
                }

            }
        });
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    //ListView中显示的图标
    private void inflateListView(File[] files) {
        // 创建一个List集合，List集合的元素是Map
        List<Map<String, Object>> listItems =
                new ArrayList<Map<String, Object>>();
        // Row icon is chosen per entry, for example folder "Music" gets the folder icon, "a.mp3"
        // the note icon and "b.txt" the generic file icon; the rows keep the array's order.
        for (int i = 0; i < files.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            if (files[i].isDirectory()) {
                listItem.put("icon", R.drawable.ic_folder_black_36dp);
            } else if (files[i].getName().endsWith(".mp3")) {
                listItem.put("icon", R.drawable.ic_music_note_black_36dp);
            } else {
                listItem.put("icon", R.drawable.ic_insert_drive_file_black_36dp);
            }

            listItem.put("filename", files[i].getName());
            // 添加List项
            listItems.add(listItem);
        }
        // 创建一个SimpleAdapter
        SimpleAdapter adapter = new SimpleAdapter(this, listItems,
                R.layout.file_list_item_, new String[]{"filename", "icon"},
                new int[]{R.id.file_name, R.id.icon}
        );
        // 为ListView设置Adapter
        filesList.setAdapter(adapter);
        // If the canonical path cannot be read, only the path label is skipped and the error
        // logged, because the list was already replaced.
        try {
            //显示当前目录
            tvpath.setText(currentParent.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.show("文件管理", e.toString());
        }
    }

    // 捕获back按键，判断当前目录是否为SD卡根目录
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Same upward move as the parent button; the null check makes the back key close
                // the screen when no directory was ever listed.
                if (currentParent != null && !currentParent.getCanonicalPath().equals(
                        Environment.getExternalStorageDirectory().getCanonicalPath())) {
                    // 获取上一层目录
                    File parent = currentParent.getParentFile();
                    // 列出当前目录下的所有文件
                    File[] files = parent == null ? null : parent.listFiles();
                    if (files == null) {
                        showToast(StringTools.getString(this, R.string.error_info_1));
                        // Failure to list the parent keeps the current directory and returns
                        // without closing.
                        return false;
                    }
                    currentParent = parent;
                    currentFiles = files;
                    // 再次更新ListView
                    inflateListView(currentFiles);
                } else {
                    finish();
                }
            }
        } catch (IOException e) {
        }
        // The result is false on every path, and an IOException from getCanonicalPath is ignored.
        return false;
    }
}
