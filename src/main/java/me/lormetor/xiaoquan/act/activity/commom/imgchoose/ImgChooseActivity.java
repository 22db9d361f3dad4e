package me.lormetor.xiaoquan.act.activity.commom.imgchoose;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.choosephoto.ChoosedPicActivity;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.PathUtil;

/**
 * Picks up to maxCount pictures from the device's images, newest first, or takes one with the
 * camera (the grid's first cell). Paths travel as file:// uris in "bundle"/"pathList", in and out:
 * the pictures passed in start checked and the result holds every checked one. "原图" returns
 * the HIGH definition level, otherwise STANDARD. With autoFinish one tap returns that picture.
 * "startType" 3 (BlogWriteActivity's camera start) opens the camera at once.
 */
public class ImgChooseActivity extends ParentActivity {
    /**
     * The start type that opens the camera at once and sends its shot straight back.
     */
    private static final int START_TYPE_CAMERA = 3;
    private static final int REQ_CAMERA = 1;
    private static final int REQ_PREVIEW = 2;

    ActionBarLayout actionbar;
    GridView gvImages;
    CheckBox cbOriginal;
    Button btConfirm;

    /**
     * Upper bound on checked pictures; autoFinish taps and autoFinish camera shots replace the
     * selection and so are not held to it.
     */
    private int maxCount;
    private boolean autoFinish;
    private int startType;
    /**
     * Grid contents without the camera cell, so grid position p shows imageList index p - 1.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    /**
     * Kept in the order of picking, and returned in that order.
     */
    private ArrayList<String> selectedList = new ArrayList<String>();
    private String cameraPath;
    private ImageAdapter adapter;

    /**
     * Sets neither "startType" nor "bundle", so pickers opened this way start with the grid shown
     * and nothing checked.
     */
    public static Intent createIntent(Context ctx, int maxCount, String title, boolean autoFinish) {
        Intent it = new Intent(ctx, ImgChooseActivity.class);
        it.putExtra("maxCount", maxCount);
        it.putExtra("title", title);
        it.putExtra("autoFinish", autoFinish);
        return it;
    }

    /**
     * Every checked path, the ones passed in included, as an ArrayList.
     */
    public static List<String> getResultPicList(Intent data) {
        // Reads the keys that returnResult writes.
        return data.getBundleExtra("bundle").getStringArrayList("pathList");
    }

    /**
     * STANDARD when the result carries no level (ChoosedPicActivity's results have none).
     */
    public static BmpUtil.DefinationLevel getResultDefinationLevel(Intent data) {
        // The level travels as an ordinal, and int2enum turns it back into the enum.
        return BmpUtil.DefinationLevel.int2enum(data.getIntExtra("definationLevel", BmpUtil.DefinationLevel.STANDARD.ordinal()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nine pictures when the caller gives no limit.
        maxCount = getIntent().getIntExtra("maxCount", 9);
        autoFinish = getIntent().getBooleanExtra("autoFinish", false);
        startType = getIntent().getIntExtra("startType", 0);
        if (savedInstanceState != null) {
            // Restores the pending shot's path so the camera result can still be used after
            // recreation.
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null && b.getStringArrayList("pathList") != null) {
            selectedList.addAll(b.getStringArrayList("pathList"));
        }
        // Must come after the passed-in paths are copied, since loadImages adds missing ones to
        // the grid.
        loadImages();

        setContentView(R.layout.act_imgchoose);
        setStatusbarColor(0xff000000);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        gvImages = (GridView) findViewById(R.id.gvImages);
        cbOriginal = (CheckBox) findViewById(R.id.cbOriginal);
        btConfirm = (Button) findViewById(R.id.btConfirm);

        actionbar.setBackgroundResId(R.color.grey1);
        actionbar.addBackButton(this);
        actionbar.showLogo(false);
        String title = getIntent().getStringExtra("title");
        actionbar.setTittle(TextUtils.isEmpty(title) ? "选择图片" : title);

        adapter = new ImageAdapter();
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is always the camera; every other cell is shifted by one.
                if (position == 0) {
                    openCamera();
                } else {
                    onPick(imageList.get(position - 1));
                }
            }
        });
        findViewById(R.id.tvPreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() == 0) {
                    showToast("你还没有选择图片");
                    return;
                }
                Intent it = new Intent(ImgChooseActivity.this, ChoosedPicActivity.class);
                Bundle b = new Bundle();
                // A copy, so the preview works on its own list and the selection changes only
                // through its result.
                b.putStringArrayList("pathList", new ArrayList<String>(selectedList));
                it.putExtra("bundle", b);
                // Returns under REQ_PREVIEW, and its list then replaces the selection.
                DoUtil.startActivityNiuB(ImgChooseActivity.this, it, REQ_PREVIEW);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        updateCount();
        // Skipped on recreation, so coming back from the camera does not open it a second time.
        if (startType == START_TYPE_CAMERA && savedInstanceState == null) {
            openCamera();
        }
    }

    /**
     * The device's images, newest first; chosen pictures that are not among them (a camera shot,
     * say) come first so they can be unchecked too.
     */
    private void loadImages() {
        // Only the file path column, newest change first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With no cursor the grid holds only the camera cell and any passed-in pictures.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageList.add(PathUtil.Scheme.FILE.wrap(cursor.getString(0)));
            }
            cursor.close();
        }
        // Going backwards and inserting at 0 keeps the chosen order: with unknown picks [a, b], b
        // is inserted, then a before it, giving [a, b, ...].
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            if (!imageList.contains(selectedList.get(i))) {
                imageList.add(0, selectedList.get(i));
            }
        }
    }

    private void onPick(String path) {
        // One tap replaces the whole selection and returns at once, without toggling or the limit
        // check.
        if (autoFinish) {
            selectedList.clear();
            selectedList.add(path);
            returnResult();
            return;
        }
        if (selectedList.contains(path)) {
            selectedList.remove(path);
        } else if (selectedList.size() >= maxCount) {
            showToast("最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selectedList.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        btConfirm.setText("完成(" + selectedList.size() + "/" + maxCount + ")");
    }

    private void openCamera() {
        // With autoFinish the shot replaces the selection, so the limit does not apply.
        if (!autoFinish && selectedList.size() >= maxCount) {
            showToast("最多只能选择" + maxCount + "张图片");
            return;
        }
        // Named by the current time in milliseconds inside the public DCIM folder; mkdirs makes
        // sure the folder exists.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        cameraPath = file.getAbsolutePath();
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this file, so the result intent's data is never
        // read.
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(it, REQ_CAMERA);
    }

    private void returnResult() {
        Intent it = new Intent();
        Bundle b = new Bundle();
        // The list itself rather than a copy, since the activity finishes right after.
        b.putStringArrayList("pathList", selectedList);
        it.putExtra("bundle", b);
        // The "原图" box picks HIGH; otherwise the caller gets STANDARD.
        BmpUtil.DefinationLevel level = cbOriginal.isChecked() ? BmpUtil.DefinationLevel.HIGH : BmpUtil.DefinationLevel.STANDARD;
        it.putExtra("definationLevel", level.ordinal());
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or preview leaves the grid and selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                // A shot taken from the camera start goes straight back, like a tap with autoFinish.
                String path = PathUtil.Scheme.FILE.wrap(cameraPath);
                // The shot goes to the top of the grid, since the device query ran before it
                // existed.
                imageList.add(0, path);
                if (autoFinish) {
                    selectedList.clear();
                }
                // Within the limit, since openCamera refuses to start at maxCount unless
                // autoFinish clears the list first.
                selectedList.add(path);
                if (autoFinish || startType == START_TYPE_CAMERA) {
                    returnResult();
                    return;
                }
                break;
            case REQ_PREVIEW:
                // The preview's list replaces the selection, so pictures removed there are
                // unchecked here.
                selectedList.clear();
                selectedList.addAll(ChoosedPicActivity.getResultPicList(data));
                break;
            default:
                // Unknown request codes return without refreshing the grid.
                return;
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    /**
     * Square cells: the camera, then the images with their check.
     */
    class ImageAdapter extends ParentAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera.
            return imageList.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImgChooseActivity.this, R.layout.layout_imgchoose_item, null);
                // Three columns share the screen width less 4 dp: on a 1080 px screen at density 3
                // that is (1080 - 12) / 3 = 356 px tall cells.
                int side = (DensityUtil.getWidth() - DensityUtil.dip2px(4)) / 3;
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            View tvCamera = convertView.findViewById(R.id.tvCamera);
            if (position == 0) {
                tvCamera.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
                // Clearing the tag makes a recycled cell that later shows a picture load it again.
                ivImage.setImageDrawable(null);
                ivImage.setTag(null);
                return convertView;
            }
            String path = imageList.get(position - 1);
            tvCamera.setVisibility(View.GONE);
            // No checks in autoFinish mode, where a tap returns at once.
            ivCheck.setVisibility(autoFinish ? View.GONE : View.VISIBLE);
            ivCheck.setImageResource(selectedList.contains(path) ? R.drawable.icon_standard_checkbox_blue_selected
                    : R.drawable.icon_standard_checkbox_blue_normal);
            // Only a recycled cell showing another picture reloads, so checking does not flicker.
            if (!path.equals(ivImage.getTag())) {
                ivImage.setTag(path);
                ImageDisplayUtil.displaySquareSmall(ivImage, path);
            }
            return convertView;
        }
    }
}
