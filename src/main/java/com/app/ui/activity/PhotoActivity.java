/*
 * Full-screen photo viewer built on RongCloud's PhotoFragment. onCreate injects views, hides the
 * action bar, and passes the intent's "photo" and "thumbnail" Uris to the fragment. The fragment
 * reports the downloaded local file through a callback into mDownloaded. Saving works from the
 * right-hand text or from a menu item, which is only inflated for http-scheme photos. Both paths
 * wait for mDownloaded, then copy that file into RongCloud/Image on external storage under its own
 * name plus ".jpg".
 */
package com.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoActivity extends BaseActivity {
    Uri mUri;
    PhotoFragment mPhotoFragment;
    /**
     * Stays null until the fragment's download callback fires; both save paths check it and show a
     * "still downloading" toast while it is null.
     */
    Uri mDownloaded;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_photo);
        getSupportActionBar().hide();
        // initView must run before bindListener because the injection fills backButton and
        // rightTxt, which bindListener dereferences.
        initView();
        initData();
        bindListener();
        // The fragment has to be declared in de_ac_photo with this id; otherwise setPhoto below is
        // called on null.
        mPhotoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
        mUri = (Uri) getIntent().getParcelableExtra("photo");
        Uri thumbnail = (Uri) getIntent().getParcelableExtra("thumbnail");
        mPhotoFragment.setPhoto(mUri, thumbnail, new PhotoFragment.PhotoDownloadListener() {
            @Override
            public void onDownloaded(Uri file) {
                mDownloaded = file;
            }

            @Override
            public void onDownloadError() {
            }
        });
    }
    protected void initData(){

    }
    protected void initView(){
        ViewUtils.inject(this);

    }
    protected void bindListener(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownloaded == null) {
                    ToastUtil.showShortToast(context,"正在下载，请稍后保存！");
                } else {
                    File rootDir = Environment.getExternalStorageDirectory();
                    File PHOTO_DIR = new File(rootDir, "RongCloud/Image");
                    if (!PHOTO_DIR.exists()) {
                        PHOTO_DIR.mkdirs();// 创建文件夹
                    }
                    File f = new File(mDownloaded.getPath());
                    // A downloaded file named "abc" is saved as "abc.jpg", and one already named
                    // "x.jpg" becomes "x.jpg.jpg".
                    String str= f.getName()+".jpg";
                    File f1 = new File((PHOTO_DIR.getAbsolutePath()), str);
                    // If the target already exists, this path shows the success toast and still
                    // goes on to copy. FileOutputStream truncates and rewrites the file, and a
                    // second success toast follows.
                    if (f1.exists()) {
                        ToastUtil.showShortToast(context,"文件保存成功！");
                    }
                    copyFile(f.getAbsolutePath(), f1.getAbsolutePath());

                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // startsWith("http") matches both http and https schemes. Local or content Uris get no
        // save menu.
        if (mUri != null && mUri.getScheme() != null && mUri.getScheme().startsWith("http")) {  //http 链接的图片才需要增加保存图片的功能
            this.getMenuInflater().inflate(R.menu.de_fix_username, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The selected item is matched against the imkit library's R.id.icon, not an id from this
        // app's menu resource.
        if (item.getItemId() == io.rong.imkit.R.id.icon) {

            if (mDownloaded == null) {
                Toast.makeText(this,"正在下载，请稍后保存！",Toast.LENGTH_SHORT).show();
                return true;
            } else {
                File rootDir = Environment.getExternalStorageDirectory();
                File PHOTO_DIR = new File(rootDir, "RongCloud/Image");
                if (!PHOTO_DIR.exists()) {
                    PHOTO_DIR.mkdirs();// 创建文件夹
                }
                File f = new File(mDownloaded.getPath());
                String str= f.getName()+".jpg";
                File f1 = new File((PHOTO_DIR.getAbsolutePath()), str);
                // Unlike the text-button path, this branch returns early when the target exists,
                // so no copy is made.
                if (f1.exists()) {
                    Toast.makeText(this,"文件保存成功！",Toast.LENGTH_SHORT).show();
                    return true;
                }
                copyFile(f.getAbsolutePath(),f1.getAbsolutePath());

            }
        }
        // Reached for any other item, and also after a copy, so the base class still handles the
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the file in 1444-byte chunks and prints the running byte total after each chunk. A
     * missing source file makes it return with no toast. Any exception, from opening, reading,
     * writing or closing, is caught and shows the error toast.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    if (fs != null) {
                        fs.close();
                    }
                }
                // Shown only when the copy and both closes finished without an exception.
                Toast.makeText(this,"文件保存成功！",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this,"文件保存出错！",Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

}
