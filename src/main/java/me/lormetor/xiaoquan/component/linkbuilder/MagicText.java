package me.lormetor.xiaoquan.component.linkbuilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.component.emotion.SmileLayout;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Shows the app's markup in a TextView: links {@code <magic={"dourl":…,"color":…}>label</magic>}
 * (MagicLink), mentions {@code [a=uid]@nick[/a]} and emoticons {@code [e]code[/e]}. The markup
 * stays in the text and the spans lie over it (tags take no room, an emoticon is drawn as its
 * image textSizeSp high), so an EditText still gives back the raw markup from getText().
 */
public class MagicText {
    /**
     * Used when the link json gives no colour.
     */
    private static final String DEFAULT_COLOR = "#4788f2";
    /** A link (json in group 1, label in 2), a mention (uid in 3, label in 4) or an emoticon (code in 5). */
    private static final Pattern TAG = Pattern.compile("<magic=(.*?\\})>(.*?)</magic>|\\[a=(\\d+)\\](.*?)\\[/a\\]|\\[e\\](.*?)\\[/e\\]",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public MagicText() {
    }

    public void magicShow(TextView tv, String text, int textSizeSp) {
        Context ctx = tv.getContext();
        // sp follows the user's font scale; for example, 16sp at a scaled density of 2.0 gives
        // 32px.
        int emotionSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, ctx.getResources().getDisplayMetrics());
        SpannableString sps = new SpannableString(text);
        boolean hasLink = false;
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            if (m.group(5) != null) {
                Drawable d = SmileLayout.getEmotion(ctx, m.group(5), emotionSize);
                if (d == null) {
                    // A code with no image is hidden completely; its markup stays in the text.
                    hide(sps, m.start(), m.end());
                } else {
                    sps.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                continue;
            }
            int g;
            DoUrl doUrl;
            String color = DEFAULT_COLOR;
            // group 2 is non-null exactly when the link alternative matched, even with an empty
            // label.
            if (m.group(2) != null) {
                g = 2;
                JSONObject json = JsonUtil.string2JsonObject(m.group(1));
                doUrl = JsonUtil.Json2T(json.getString("dourl"), DoUrl.class, new DoUrl());
                // MagicLink writes "" when no colour was set.
                if (json.getStringValue("color").length() > 0) {
                    color = json.getString("color");
                }
            } else {
                g = 4;
                // The pattern allows only digits, but a uid longer than Long's range makes
                // parseLong throw NumberFormatException.
                doUrl = DoUrl.createJumpUserDourl(Long.parseLong(m.group(3)));
            }
            // Only the label shows. For "[a=5]@bo[/a]", 0..5 and 8..12 are hidden and the link
            // covers 5..8.
            hide(sps, m.start(), m.start(g));
            hide(sps, m.end(g), m.end());
            // parseColor throws IllegalArgumentException on a colour string it cannot read.
            sps.setSpan(new LinkSpan(doUrl, Color.parseColor(color)), m.start(g), m.end(g), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLink = true;
        }

        // An EditText gets no LinkMovementMethod, so its links are coloured but do not respond to
        // taps.
        if (tv instanceof EditText) {
            // Keeps the cursor where the caller left it (CommentBox re-renders after inserting an @).
            int selection = tv.getSelectionEnd();
            // setText resets the selection, so the old position is restored, clamped to the new
            // length.
            tv.setText(sps);
            ((EditText) tv).setSelection(Math.min(selection, sps.length()));
        } else {
            tv.setText(sps);
            if (hasLink) {
                // A ClickableSpan only receives taps under a LinkMovementMethod; text without
                // links keeps its default.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /** Draws the range with no width. */
    private static void hide(SpannableString sps, int start, int end) {
        // The characters stay in the text; they are only measured at zero width and not drawn.
        sps.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return 0;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** A coloured label that opens its DoUrl. */
    private static class LinkSpan extends ClickableSpan {
        private final DoUrl doUrl;
        private final int color;

        LinkSpan(DoUrl doUrl, int color) {
            this.doUrl = doUrl;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            ListenerFactory.smartMthod(widget.getContext(), doUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            // The markup's colour is used without an underline.
            ds.setUnderlineText(false);
        }
    }
}
