/*
 * Shows a blog's body: an optional topic label, the text rendered through MagicText, and a grid of
 * thumbnail images laid out by their count. updateUI stores the blog for the shared image click
 * listener and removes old children past the first three. It then adds a new picture box whose
 * image views are tagged with their index. createPicBox uses a three-column grid, a two-column
 * grid for two or four images, or one enlarged square otherwise. Tapping an image opens a
 * GalleryPagerDialog at that index.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Blog;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Topic;
import me.lormetor.xiaoquan.act.listener.LongClick_Copy;
import me.lormetor.xiaoquan.act.widget.ProgressImageView2;
import me.lormetor.xiaoquan.component.gallerypager.GalleryPagerDialog;
import me.lormetor.xiaoquan.component.linkbuilder.MagicText;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Image;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class Item_BlogContent extends FrameLayout {
    private LinearLayout parentLayout;
    private TextView tvContent;
    private TextView tvTopic;
    private Item_BlogWebview content_webview;

    public Item_BlogContent(Context context) {
        super(context);
        init();
    }

    public Item_BlogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_content, this);
        tvContent = (TextView) findViewById(R.id.content_content);
        parentLayout = (LinearLayout) findViewById(R.id.content_parent);
        tvTopic = (TextView) findViewById(R.id.content_topic);
        content_webview = (Item_BlogWebview)findViewById(R.id.content_webview);
    }

    /**
     * Kept for piccClickListener, which reads the image lists of the blog last passed to updateUI.
     */
    private Blog blog;

    public void updateUI(final Blog blog, boolean isOuter) {
        this.blog = blog;
        if (blog == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);

            // Built on every update; in outer mode it makes the text open the full blog.
            final OnClickListener jumpToBlogListener = ListenerFactory_Blog.jumpBlogOneListner(getContext(), blog, false);

            String[] ss = new String[]{"http://www.jianshu.com/p/698d5e297be3"
                    , "http://site.example/47/62/p3462694622c897"
            };

            // The web view is always hidden; nothing in this method shows it.
            content_webview.setVisibility(GONE);

            // A topic with an empty name is treated as absent and hides the label.
            if (blog.getTopic() != null && !blog.getTopic().getName().equals("")) {
                tvTopic.setVisibility(VISIBLE);
                tvTopic.setText("话题：" + blog.getTopic().getName());
                tvTopic.setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(getContext(), blog.getTopic()));
            } else {
                tvTopic.setVisibility(GONE);
            }

            // Outer cards clamp the text to 10 lines, while the inner view allows 200.
            if (isOuter) {
                tvContent.setMaxLines(10);
                tvContent.setOnClickListener(jumpToBlogListener);
            } else {
                tvContent.setMaxLines(200);
            }

            String realText = StringUtil.getRealContent(blog.getContent());
            // Text that is empty after StringUtil.getRealContent hides the view, so it takes no
            // space.
            if (realText.length() == 0) {
                tvContent.setVisibility(GONE);
            } else {
                tvContent.setVisibility(VISIBLE);
                MagicText magicText = new MagicText();
                magicText.magicShow(tvContent, realText, 16);
            }

            tvContent.setOnLongClickListener(new LongClick_Copy(tvContent));


            // Children from index 3 onward are removed before a new picture box is appended,
            // keeping the layout's first three children.
            for (int i = 3; i < parentLayout.getChildCount(); i++) {
                parentLayout.removeViewAt(i);
            }
            // getImageThumbList must not be null; with no images, no box is added.
            if (blog.getImageThumbList().size() > 0) {
                RelativeLayout picBox = createPicBox(blog.getImageThumbList().size());
                if (picBox != null) {
                    picBox.setTag("picBox");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = DensityUtil.dip2px(8);
                    parentLayout.addView(picBox, params);


                    for (int i = 0; i < picBox.getChildCount(); i++) {
                        ProgressImageView2 ivImage = (ProgressImageView2) picBox.getChildAt(i);
                        // The index tag tells the shared listener which image to open first.
                        ivImage.setTag(i);
                        ivImage.setOnClickListener(piccClickListener);
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // A single image is shown larger. If dip2px(42) is 126 and dip2px(5) is 15
                        // on a 1080 px screen, then screen=(1080-126)/3=318 and row=318*2+15=651,
                        // the width of two cells plus the gap.
                        if (picBox.getChildCount() == 1) {
                            int screen = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                            int row = screen * 2 + DensityUtil.dip2px(5);
                            ImageDisplayUtil.displayProgressResize(ivImage,
                                    blog.getImageThumbList().get(i).getImageUrl(),
                                    row, row);
                        } else {
                            ImageDisplayUtil.displaySquareProgress(ivImage,
                                    blog.getImageThumbList().get(i).getImageUrl());
                        }
                    }
                }
            }

        }
    }

    private View.OnClickListener piccClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the index tag set in updateUI and opens the gallery at that image, passing
            // both the thumbnail and the full-size URL lists.
            int order = (Integer) v.getTag();
            GalleryPagerDialog dialog = new GalleryPagerDialog(getContext());
            dialog.zoomImageFromThumb(order,
                    Image.imageList2StringList(blog.getImageThumbList()),
                    Image.imageList2StringList(blog.getImageList()));
            dialog.show();

        }
    };

    /**
     * 根据图片数量，创建不同的图片集合布局
     */
    public RelativeLayout createPicBox(int picCount) {
        RelativeLayout picBox = new RelativeLayout(getContext());
        // Three images, or more than four, use three columns; two or four use two columns; any
        // other count, which here means one, gets the enlarged square.
        if (picCount > 4 || picCount == 3) {
            for (int i = 0; i < picCount; i++) {
                int line = i / 3;
                int row = i % 3;
                ProgressImageView2 imageView = new ProgressImageView2(getContext());
                // The cell side is the screen width minus 42dp, split into thirds and shared by
                // both grids, so the cells match in size.
                int screen = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen, screen);
                params.leftMargin = (screen + DensityUtil.dip2px(5)) * row;
                params.topMargin = (screen + DensityUtil.dip2px(5)) * line;
                picBox.addView(imageView, params);
            }
        } else if (picCount == 4 || picCount == 2) {
            for (int i = 0; i < picCount; i++) {
                int line = i / 2;
                int row = i % 2;
                ProgressImageView2 imageView = new ProgressImageView2(getContext());
                int screen = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen, screen);
                params.leftMargin = (screen + DensityUtil.dip2px(5)) * row;
                params.topMargin = (screen + DensityUtil.dip2px(5)) * line;
                picBox.addView(imageView, params);
            }

        } else {
            // Only one view is added here, sized two cells plus one gap, matching the single-image
            // size used in updateUI.
            ProgressImageView2 imageView = new ProgressImageView2(getContext());
            int screen = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
            int row = screen * 2 + DensityUtil.dip2px(5);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(row, row);
            picBox.addView(imageView, params);
        }
        return picBox;
    }
}
