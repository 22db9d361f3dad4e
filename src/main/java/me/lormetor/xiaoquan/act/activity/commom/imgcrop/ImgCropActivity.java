/*
 * onCreate decodes the picture once at the requested level and hands it to CropView, which keeps
 * the frame in the picture's own pixels. onDraw computes the screen scale, and onTouchEvent reuses
 * it to turn finger movement into picture pixels. Confirm reads the frame through getCropRect,
 * copies those pixels with Bitmap.createBitmap and writes them at the same level.
 */
package me.lormetor.xiaoquan.act.activity.commom.imgcrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.util.BmpUtil;

/**
 * Crops a picture to aspectX:aspectY: the frame is the largest of that ratio inside the picture,
 * and the user drags it over the part to keep. The crop is saved as a JPEG at the given level and
 * its path returned under "path".
 */
public class ImgCropActivity extends ParentActivity {
    ActionBarLayout actionbar;
    CropView cropView;
    private Bitmap bitmap;
    /**
     * Used both to decode the source and to save the crop.
     */
    private BmpUtil.DefinationLevel level;

    /**
     * Both callers pass true for fixRatio and the frame always keeps the given ratio, so the flag
     * is not carried.
     */
    public static Intent createIntent(Context ctx, boolean fixRatio, BmpUtil.DefinationLevel level, int aspectX, int aspectY, String srcPath) {
        Intent it = new Intent(ctx, ImgCropActivity.class);
        it.putExtra("definationLevel", level.ordinal());
        it.putExtra("aspectX", aspectX);
        it.putExtra("aspectY", aspectY);
        it.putExtra("srcPath", srcPath);
        return it;
    }

    /**
     * The saved crop's path; null when there is none.
     */
    public static String getResultPath(Intent data) {
        return data.getStringExtra("path");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imgcrop);
        setStatusbarColor(0xff000000);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        cropView = (CropView) findViewById(R.id.cropView);
        actionbar.setBackgroundResId(R.color.grey1);
        actionbar.addBackButton(this);
        actionbar.showLogo(false);
        actionbar.setTittle("裁剪图片");
        level = BmpUtil.DefinationLevel.int2enum(getIntent().getIntExtra("definationLevel", BmpUtil.DefinationLevel.STANDARD.ordinal()));
        try {
            bitmap = BmpUtil.compressImageFromFile(getIntent().getStringExtra("srcPath"), level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishing without setResult gives the caller RESULT_CANCELED.
        if (bitmap == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        // A 1:1 frame when the caller gives no ratio.
        cropView.setBitmap(bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));
        actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect r = cropView.getCropRect();
                try {
                    // The rect is already clipped to the picture, so createBitmap gets a region
                    // inside it.
                    String path = BmpUtil.compressBmpToFile(Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()), level);
                    Intent it = new Intent();
                    it.putExtra("path", path);
                    setResult(RESULT_OK, it);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed save keeps the screen open so the user can try again.
                    showToast("图片保存失败");
                }
            }
        }, false);
    }

    /**
     * Shows the picture fitted to the view, shades what lies outside the frame and moves the frame
     * with the finger. The frame is kept in the picture's own pixels.
     */
    public static class CropView extends View {
        private Bitmap bitmap;
        private RectF crop = new RectF();
        /**
         * Screen pixels per picture pixel; it stays 0 until the first draw.
         */
        private float scale;
        private float lastX, lastY;
        private Paint shade = new Paint();
        private Paint frame = new Paint();

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            shade.setColor(0x99000000);
            frame.setColor(0xffffffff);
            frame.setStyle(Paint.Style.STROKE);
        }

        public void setBitmap(Bitmap bmp, int aspectX, int aspectY) {
            bitmap = bmp;
            float w = bmp.getWidth();
            // Width first, then height if needed: a 1000x800 picture at 1:1 gives h = 1000, which
            // is too tall, so h = 800, w = 800, left = 100, top = 0.
            float h = w * aspectY / aspectX;
            if (h > bmp.getHeight()) {
                h = bmp.getHeight();
                w = h * aspectX / aspectY;
            }
            float left = (bmp.getWidth() - w) / 2;
            float top = (bmp.getHeight() - h) / 2;
            crop.set(left, top, left + w, top + h);
            invalidate();
        }

        public Rect getCropRect() {
            Rect r = new Rect();
            crop.round(r);
            // Rounding the float frame can step one pixel past the edge; intersecting clips it
            // back.
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return r;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // The smaller ratio fits the whole picture inside the view, leaving bars on one axis.
            scale = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
            canvas.save();
            // Centres the scaled picture; all drawing after this is in picture pixels.
            canvas.translate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Four strips, top, bottom, left and right, shade everything outside the frame without
            // overlapping.
            canvas.drawRect(0, 0, bw, crop.top, shade);
            canvas.drawRect(0, crop.bottom, bw, bh, shade);
            canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
            canvas.drawRect(crop.right, crop.top, bw, crop.bottom, shade);
            // Divided by scale so the canvas scaling brings the frame back to 2 dp on screen.
            frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density / scale);
            canvas.drawRect(crop, frame);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Before the first draw scale is 0, and dividing finger movement by it would be
            // meaningless.
            if (bitmap == null || scale == 0) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                // Accepting the down event is what makes the view receive the following moves.
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = (event.getX() - lastX) / scale;
                    float dy = (event.getY() - lastY) / scale;
                    // Clamps the step so the frame stays inside the picture: with crop.left at 100
                    // and a 150 px drag to the left, dx becomes -100.
                    dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                    dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
