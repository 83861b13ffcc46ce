/*
 * Lets the user pick a picture folder. onCreate reads the picture limit, groups every picture path
 * from the MediaStore by parent folder into the shared folders list, and shows that list through
 * FolderAdapter. A tap passes the chosen FileTraversal and the limit to ImgsActivity and waits for
 * a result. A RESULT_OK answer is handed back to this screen's caller unchanged and this screen
 * closes; any other answer leaves the folder list open.
 */
package com.zenvavex.AiQiuMi.ui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's picture folders. Tapping one opens ImgsActivity to pick up to "count" pictures from
 * it; their paths come back as the "files" extra with RESULT_OK.
 */
public class ImgFileListActivity extends BaseActivity {

    /**
     * Request code that marks ImgsActivity's answer in onActivityResult.
     */
    private static final int REQUEST_IMGS = 1;
    /**
     * Filled once by loadFolders before the adapter is set; the adapter and the click listener
     * both index into it by list position.
     */
    private final List<FileTraversal> folders = new ArrayList<FileTraversal>();
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_file_list);
        // Defaults to 0 when the caller gives no limit; it is never checked here, only forwarded
        // to ImgsActivity.
        count = getIntent().getIntExtra("count", 0);
        findViewById(R.id.tv_img_file_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFolders();
        ListView listView = (ListView) findViewById(R.id.lv_img_file);
        listView.setEmptyView(findViewById(R.id.tv_img_file_empty));
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImgFileListActivity.this, ImgsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", folders.get(position));
                intent.putExtras(bundle);
                intent.putExtra("count", count);
                startActivityForResult(intent, REQUEST_IMGS);
            }
        });
    }

    // 按所在文件夹整理手机里的图片
    private void loadFolders() {
        Map<String, FileTraversal> byFolder = new LinkedHashMap<String, FileTraversal>();
        // Sorted newest-modified first, so each folder's paths come newest first. Because the
        // LinkedHashMap keeps first-insertion order, folders are ordered by their newest picture.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File dir = new File(path).getParentFile();
                String folder = dir.getName();
                // Grouping is by the full folder path, not the name: /sdcard/DCIM/Camera/a.jpg and
                // /sdcard/b/Camera/c.jpg give two entries, both shown as "Camera".
                String key = dir.getPath();
                FileTraversal traversal = byFolder.get(key);
                if (traversal == null) {
                    traversal = new FileTraversal();
                    traversal.filename = folder;
                    byFolder.put(key, traversal);
                }
                // An entry is only created right before its first path is added, so no folder ever
                // has an empty list.
                traversal.filecontent.add(path);
            }
            cursor.close();
        }
        folders.addAll(byFolder.values());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-OK pick keeps the folder list open so another folder can be chosen.
        if (requestCode == REQUEST_IMGS && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImgFileListActivity.this, R.layout.item_img_file_list, null);
            }
            FileTraversal folder = folders.get(position);
            ((TextView) convertView.findViewById(R.id.tv_img_file_name)).setText(folder.filename);
            ((TextView) convertView.findViewById(R.id.tv_img_file_count)).setText(folder.filecontent.size() + "张");
            // The first path is the folder's most recently modified picture and serves as its
            // cover; get(0) cannot fail because every entry holds at least one path.
            BitmapCache.display(folder.filecontent.get(0), (ImageView) convertView.findViewById(R.id.iv_img_file), R.drawable.img_placeholder);
            return convertView;
        }
    }
}
