package me.lormetor.xiaoquan.component.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * Emoticon panel under an edit text. A tap puts "[e]code[/e]" at the cursor, drawn as its image;
 * the last cell deletes the emoticon or the character before the cursor. The image of a code is
 * the drawable "emotion_" + code (StringUtil.stringToSpannableString and MagicText draw it too);
 * "9999" is the badge of a user from another school, not offered here.
 */
public class SmileLayout extends GridView {
    /**
     * The position of a code here is its grid cell; the one cell after the last code is the delete
     * key.
     */
    private static final String[] CODES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    /** An emoticon that ends right at the cursor. */
    private static final Pattern LAST_EMOTION = Pattern.compile("\\[e\\][^\\[]*\\[/e\\]$");

    private EditText target;

    public SmileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 codes plus the delete cell make 21 cells, which is exactly three rows of 7.
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.bgcolor));
        setAdapter(new SmileAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < CODES.length) {
                    insert(CODES[position]);
                } else {
                    deleteOne();
                }
            }
        });
    }

    /**
     * insert and deleteOne use target without a check, so this must be called before the first
     * tap.
     */
    public void init(EditText target) {
        this.target = target;
    }

    /**
     * The image of an emoticon code, sizePx square; null for a code that has none.
     */
    public static Drawable getEmotion(Context ctx, String code, int sizePx) {
        int id = emotionId(ctx, code);
        if (id == 0) {
            return null;
        }
        Drawable d = ctx.getResources().getDrawable(id);
        d.setBounds(0, 0, sizePx, sizePx);
        return d;
    }

    private static int emotionId(Context ctx, String code) {
        return ctx.getResources().getIdentifier("emotion_" + code, "drawable", ctx.getPackageName());
    }

    private void insert(String code) {
        // A backwards selection has start after end, so min/max put them in order; with no
        // selection, start equals end and the emoticon goes in at the cursor.
        int start = Math.min(target.getSelectionStart(), target.getSelectionEnd());
        int end = Math.max(target.getSelectionStart(), target.getSelectionEnd());
        target.getText().replace(start, end, StringUtil.stringToSpannableString("[e]" + code + "[/e]", getContext(), 16));
    }

    private void deleteOne() {
        Editable text = target.getText();
        // Only the selection start counts, so with a range selected, one item before it is
        // deleted.
        int end = target.getSelectionStart();
        if (end > 0) {
            // The pattern is anchored at the cursor, so only an emoticon ending exactly there goes
            // whole. For "ab[e]3[/e]" with the cursor at 10, 2..10 is deleted; otherwise a single
            // character is.
            Matcher m = LAST_EMOTION.matcher(text.subSequence(0, end));
            text.delete(m.find() ? m.start() : end - 1, end);
        }
    }

    private class SmileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return CODES.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < CODES.length ? CODES[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; every cell gets a fresh ImageView.
            ImageView iv = new ImageView(getContext());
            // A 56dp cell with 12dp padding on each side leaves 32dp for the image.
            iv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(56)));
            iv.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(12), DensityUtil.dip2px(12), DensityUtil.dip2px(12));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position < CODES.length) {
                iv.setImageResource(emotionId(getContext(), CODES[position]));
            } else {
                iv.setImageResource(R.drawable.smile_delete);
            }
            return iv;
        }
    }
}
