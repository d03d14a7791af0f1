/*
 * Browses external storage for a jpg or png image and returns the chosen file's path to the
 * caller. init lists one directory into the list shared with the adapter. It hides dot-named
 * entries and files that are not jpg or png, then sorts by first letter. Tapping a readable folder
 * pushes the current folder onto a stack and opens the tapped one. The back key pops that stack,
 * or closes the screen when it is empty. Tapping a file returns its path as the "FilePath" result
 * with RESULT_OK, unless the file is larger than maxSize.
 */
package com.dorvonix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.dalridor.network.NM;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * The item-click listener drives navigation and picking; the click listener only serves the
 * storage-root button.
 */
public class FileBrowseActivity extends TitleActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView txt1;
    private ListView listfile;
    private ImageButton imagebt1;
    private String currentpath = "/storage";
    private FileBrowerAdapter adapter;
    /**
     * init gives folder rows img[1]; file rows keep iconres 0, which is how getView tells the two
     * apart.
     */
    private int[] img = { R.drawable.file, R.drawable.folder, R.drawable.menu };
    long starttime;
    private ImageView images;
    private TextView textview;
    private File[] files;
    /**
     * Folders left behind when going deeper, most recent on top; onKeyUp pops them to go back.
     */
    Stack<File> stack = new Stack<File>();
    private List<FileMode> list = new ArrayList<FileBrowseActivity.FileMode>();
    /**
     * Largest file size in bytes that may be picked. The default is 200000, replaced by the
     * "maxSize" int extra in intentData.
     */
    private int maxSize = 200000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityManager.getInstance().addActivity(this);
        setTitle(""+T.getApplicationName(context));
        setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addContentView(View.inflate(this, R.layout.activity_filebrower, null));
    }

    @Override
    public void initUI() {
        super.initUI();
        adapter = new FileBrowerAdapter(context, list);
        listfile.setAdapter(adapter);
        listfile.setDivider(new ColorDrawable(0xffeeeeee));
        listfile.setDividerHeight(1);
        imagebt1.setVisibility(View.GONE);
        init(Environment.getExternalStorageDirectory());// 显示sd卡的路径
    }

    /**
     * @param f
     * 1.判断当前的SD卡状态，如果读取的SD卡文件可读的话 2.遍历SD卡文件下的文件包，并且将该文件包下的文件列出来
     */
    File curFile;

    /**
     * If storage is not mounted, or listFiles returns null (for a plain file or an unreadable
     * folder), the list and path label are left as they were. Otherwise the list is rebuilt from
     * the entries of f.
     */
    public void init(File f) {
        // Only a folder becomes curFile, the folder that onItemClick pushes when the user goes
        // deeper.
        if (f.isDirectory()) {
            curFile = f;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否可用，如果可用将显示文件信息
            files = f.listFiles();
            if (files != null) {
                currentpath = f.getPath();
                txt1.setText("当前目录为:" + f.getPath());
                // This list is the same object the adapter holds, so clearing and refilling it
                // changes what the adapter shows.
                list.clear();
                for (int i = 0; i < files.length; i++) {// 将文件和文件包分类显示
                   FileMode filemode = new FileMode();
                   
                    // Names are lowercased before filtering, so "Photo.JPG" passes the extension
                    // test, but it is shown as "photo.jpg".
                    String fileName = files[i].getName().toLowerCase();
                    if (fileName.startsWith(".")) {
                        continue;
                    }
                    filemode.title=fileName;
                    filemode.abspath=files[i].getAbsolutePath()+"";
                    
                    if (files[i].isFile()) {
                        if (fileName.indexOf(".") < 0) {
                            continue;
                        }
                        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
                            continue;
                        }
                        // Only files get a size; folders keep 0, so getView hides their size
                        // label.
                        filemode.size=files[i].length();
                        list.add(filemode);
                    } else {
                        filemode.iconres=img[1];
                        list.add(filemode);
                    }
                }

                // Sorting uses FileMode.compareTo, which looks at the first character only, so
                // folders and files are mixed.
                Collections.sort(list);//排序
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            System.out.println("该文件为空");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void addFragment() {
    }

    @Override
    public void findViews() {
        listfile = (ListView) findViewById(R.id.listFile);// listfile对象
        txt1 = (TextView) findViewById(R.id.txt1);// 显示当前文件的路径
        imagebt1 =(ImageButton)findViewById(R.id.imageBt1);
    }

    @Override
    public void setViewListener() {
        listfile.setOnItemClickListener(this);
        imagebt1.setOnClickListener(this);
    }

    @Override
    public void intentData(Bundle bundle) {
        maxSize=getIntent().getIntExtra("maxSize", 200000);
    }

    @Override
    public void updateUI() {

    }

    /**
     * mHelper gets the key first, and its result wins if it handled it. For example, after going
     * root → DCIM → Camera the stack holds [root, DCIM]. Back opens DCIM, back again opens root,
     * and a third back closes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean onKeyUp = false;
        if (mHelper != null) {
            onKeyUp = mHelper.onKeyUp(keyCode, event);
            if (onKeyUp) {
                return onKeyUp;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (stack.size() > 0) {
                File f = stack.pop();
                init(f);
            } else {
            	finish();
	    	}
            // Back is always reported as handled, whether it went up a folder or finished.
            onKeyUp = true;
        } else {
            onKeyUp = super.onKeyUp(keyCode, event);
        }
        return onKeyUp;
    }

    /**
     * @param parent
     * @param view
     * @param position
     * @param id 
     * 1.当前是目录，直接可以显示文件目录下的文件包以及文件
     * 2.当前是文件，返回所选文件的路径
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row's own path: its shown title is lowercased and may name no file.
            File filef = new File(adapter.getItem(position-listfile.getHeaderViewsCount()).abspath);
            // Anything that is not a plain file takes this branch, including a path that no longer
            // exists. That path cannot be read, so it shows "无权限".
            if (!filef.isFile()) {
                if (!filef.canRead()) {
                    XToast.getInstance().ShowToastFail("无权限");
                } else {
                    if (curFile != null && curFile.isDirectory()) {
                        // The indexOf check keeps one folder from being pushed twice when it is
                        // entered again after going back.
                        if (stack.indexOf(curFile) < 0) {
                            stack.push(curFile);
                        }
                    }
                    init(filef);
                }
            } else {
                FileMode filemode = adapter.getItem(position-listfile.getHeaderViewsCount());
                // Size is in bytes but the message shows kilobytes; with the default 200000 the
                // toast reads "所选文件不能大于195.3125KB".
                if(filemode.size>maxSize){
                    XToast.getInstance().ShowToastFail("所选文件不能大于"+maxSize/1024.0f+"KB");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("FilePath", filemode.abspath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception e) {
    	    e.printStackTrace();
        }
    }

    /**
     * Keeps the list reference it is given rather than a copy, so init's changes appear once
     * notifyDataSetChanged is called.
     */
    private class FileBrowerAdapter extends BaseAdapter {
        private List<FileMode> list = new ArrayList<FileMode>();
        private Context con;
        private DisplayImageOptions options;

        public FileBrowerAdapter(Context con, List<FileMode> list) {
            super();
            this.con = con;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public FileMode getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds new options on each call and also stores them in the field; the placeholder is
         * shown while loading, for an empty URI and on failure.
         */
        public DisplayImageOptions displayImageOptions(int ResId, ImageScaleType imageScaleType) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(ResId) // 加载图片的时候就显示上面这个图
                    .showImageForEmptyUri(ResId) // 如果是空的就显示这个图片
                    .showImageOnFail(ResId).cacheInMemory(false).imageScaleType(imageScaleType).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            return options;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FileMode mode = list.get(position);
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(con, R.layout.item_lv_filebrower, null);
                holder.images = (ImageView) convertView.findViewById(R.id.images);
                holder.txtview = (TextView) convertView.findViewById(R.id.txtview);
                holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A positive iconres marks a folder row, which shows the folder drawable. File rows
            // load the image file itself, scaled down by powers of two.
            if(mode.iconres>0){//是图标
                NM.getInstance().getNwif().getImageLoader().displayImage("drawable://" + mode.iconres, holder.images, displayImageOptions(R.drawable.folder, ImageScaleType.NONE));
            }else{
                NM.getInstance().getNwif().getImageLoader().displayImage("file:///" + mode.abspath, holder.images, displayImageOptions(R.drawable.file, ImageScaleType.IN_SAMPLE_POWER_OF_2));
            }
            
            holder.txtview.setText(""+mode.title);
            // Hidden for folders, and also for zero-byte files, since both have size 0.
            if(mode.size<=0){
                holder.tv_size.setVisibility(View.GONE);
            }else{
                holder.tv_size.setVisibility(View.VISIBLE);
                // Shown in kilobytes as a float; for example, 2048 bytes reads "2.0KB".
                holder.tv_size.setText(mode.size/1024.0f+"KB");
            }
             
            return convertView;
        }

        class ViewHolder {
            public ImageView images;
            public TextView txtview;
            public TextView tv_size;
        }
    }

    @Override
    public void onClick(View v) {
        // Jumps back to the storage root without touching the back stack.
        if (v == imagebt1) {
            init(Environment.getExternalStorageDirectory());// 显示sd卡的路径
        }
    }
    
    /**
     * One list row: iconres is set only for folders, size only for files, and abspath is what gets
     * returned to the caller.
     */
    public class FileMode implements Serializable, Comparable<FileMode> {
        private static final long serialVersionUID = 1L;
        public int iconres ;
        public long size;
        public String abspath;
        public String title;

        @Override
        public int compareTo(FileMode another) {
            int result = 0;
            try {
                int thisChar = this.title.charAt(0);
                int otherChar = another.title.charAt(0);
                result = thisChar - otherChar;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
    
    
    
}
