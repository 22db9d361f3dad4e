package me.lormetor.xiaoquan.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lormetor.xiaoquan.component.linkbuilder.MagicLinkFactory;
import me.lormetor.xiaoquan.model.dbmodel.User;

/**
 * Text helpers. The app's inline markup: links {@code <magic={json}>label</magic>} (MagicLink),
 * mentions {@code [a=uid]@nick[/a]} and emoticons {@code [e]code[/e]}.
 */
public class StringUtil {

    /** A mention; group 1 is the user id, group 2 the nick. */
    private static final Pattern AT = Pattern.compile("\\[a=(\\d+)\\]@(.*?)\\[/a\\]", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** A link (label in group 2), a mention (label in group 4) or an emoticon (code in group 5). */
    private static final Pattern TAG = Pattern.compile("<magic=(.*?\\})>(.*?)</magic>|\\[a=(\\d+)\\](.*?)\\[/a\\]|\\[e\\](.*?)\\[/e\\]",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, since trim drops every character up to U+0020.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Post and comment text may be stored as {"string": text}; gives the text, or the input
     * unchanged when it is not such JSON.
     */
    public static String getRealContent(String content) {
        // Any parse failure, including text that is not a JSON object, falls through to the
        // plain-text return.
        try {
            JSONObject o = JSONObject.parseObject(content);
            if (o != null && o.containsKey("string")) {
                return o.getString("string");
            }
        } catch (Exception e) {
            // plain text
        }
        return content;
    }

    /**
     * Plain text for display or copy: link and mention labels are kept, tags and emoticons go.
     */
    public static String removeTextTag(String s) {
        // Uses the same case-insensitive, dot-matches-newline flags as TAG. A mention keeps its
        // label, e.g. "[a=5]@Tom[/a]" gives "@Tom".
        return s.replaceAll("(?is)<magic=.*?\\}>|</magic>|\\[e\\].*?\\[/e\\]|\\[a=\\d+\\]|\\[/a\\]", "");
    }

    /**
     * Keeps the markup text (so removeTextTag still works on it) and lays spans over it: tags are
     * hidden, link and mention labels coloured, and emoticons drawn from the drawable named
     * "emotion_" + code (hidden when there is none), sizeDp high.
     */
    public static SpannableString stringToSpannableString(String text, Context ctx, int sizeDp) {
        // Only spans are added and the text stays unchanged, so the match indexes below are
        // positions in the markup.
        SpannableString sps = new SpannableString(text);
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            // Group 5 is set only for an emoticon. An empty code "[e][/e]" gives "" and is looked
            // up like any other.
            if (m.group(5) != null) {
                int id = ctx.getResources().getIdentifier("emotion_" + m.group(5), "drawable", ctx.getPackageName());
                if (id == 0) {
                    hide(sps, m.start(), m.end());
                } else {
                    Drawable d = ctx.getResources().getDrawable(id);
                    // Bounds are square; ImageSpan draws the drawable at this size.
                    d.setBounds(0, 0, DensityUtil.dip2px(sizeDp), DensityUtil.dip2px(sizeDp));
                    sps.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                continue;
            }
            // Group 2 is null unless the link alternative matched, so any other match here is a
            // mention.
            int g = m.group(2) != null ? 2 : 4;
            // For example, in "[a=5]@Tom[/a]" the ranges 0–5 and 9–13 are hidden and "@Tom" at 5–9
            // is coloured.
            hide(sps, m.start(), m.start(g));
            hide(sps, m.end(g), m.end());
            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#4788f2")), m.start(g), m.end(g), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sps;
    }

    private static void hide(SpannableString sps, int start, int end) {
        // Zero width and an empty draw make the covered text take no room at all.
        sps.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return 0;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Length without spaces and line breaks; 0 means there is nothing to send.
     */
    public static int StringLengthExceptSpaceLine(String s) {
        // Java's \s covers only ASCII whitespace, so a full-width space (U+3000) still counts.
        return s.replaceAll("\\s", "").length();
    }

    /**
     * The users mentioned in the text, in order, as User(uid, nick).
     */
    public static List<User> queryAtList(String text) {
        List<User> list = new ArrayList<User>();
        Matcher m = AT.matcher(text);
        while (m.find()) {
            // A uid too long for a long throws NumberFormatException.
            list.add(new User(Long.valueOf(m.group(1)), m.group(2)));
        }
        return list;
    }

    /**
     * Turns the mentions typed in a comment box into user links for sending.
     */
    public static String buidSpansContent(String s) {
        Matcher m = AT.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String tag = MagicLinkFactory.createJumpUser("@" + m.group(2), Long.parseLong(m.group(1))).toTag();
            // The tag may contain '$' or '\', which appendReplacement would otherwise read as
            // group references and escapes.
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        // Keeps the text after the last mention.
        m.appendTail(sb);
        return sb.toString();
    }

    public static String encoding(String s) throws UnsupportedEncodingException {
        // Spaces become "+", so "a b" gives "a+b".
        return URLEncoder.encode(s, "UTF-8");
    }
}
