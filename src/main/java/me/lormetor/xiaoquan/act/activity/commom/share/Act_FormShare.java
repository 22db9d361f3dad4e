package me.lormetor.xiaoquan.act.activity.commom.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.component.share.ExtFactory;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * 此类复写父类onCreate方法添加分享处理代码
 * 并且为所有本类启动的activityForResult统一处理回调
 * <p/>
 * onActivityResult，统一关闭本activity
 */
public class Act_FormShare extends Activity {
    //startActivityForResult
    public static final int GOTO_WRITE = 0;
    /**
     * Request codes for the next screen. onActivityResult ignores which one comes back and treats
     * every result the same way.
     */
    public static final int GOTO_SHARE_FRIEND = 2;
    public static final int GOTO_SHARE_SQUARE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		/*
		 * 获得打开此APP的intent对象
		 */
        Intent intent = getIntent();
        String action = intent.getAction(); // 此类动作有：String ACTION_SEND 动作：多方发送、String
        // ACTION_VIEW 动作：显示给定的数据
        String type = intent.getType(); // 此类型为如：text/plain
        /*
		 * 判断分享进来的数据类型是文本类 (text/plain)
		 */
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) { // 处理文本类的分享
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent);// Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) { // Handle multiple images being
                // sent
                handleSendMultipleImages(intent);
            }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 分享文本
     *
     * @param intent
     */
    void handleSendText(Intent intent) {
        // Title and text may each be absent. They are joined without a separator, so title "A" and
        // text "B" give "AB", and nothing is shown when both are missing.
        final String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        final String sharedTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        String temp = "";
        if (sharedTitle != null) {
            temp += sharedTitle;
        }
        if (sharedText != null) {
            temp += sharedText;
        }
        if (temp.length() > 0) {
            // A share containing a URL becomes a jump-to-web Ext built from the original title,
            // the text and the extracted URL. Plain text goes to the editor as its starting
            // content instead.
            if (containUrl(temp)) {
                final String s = getUrlFromString(temp);
                final Ext ext = ExtFactory.createJumpToWeb(sharedTitle,sharedText,s);

                new AlertDialog.Builder(this)
                        .setItems(new String[]{"分享到广场","分享给好友"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which==0){
                                    Intent intent = new Intent(Act_FormShare.this, BlogWriteActivity.class);
                                    // The editor receives the Ext serialized to JSON under extDo,
                                    // the same key Act_ShareWithFriends.createIntent uses, so both
                                    // destinations read one format.
                                    intent.putExtra("extDo",JsonUtil.Object2Json(ext));
                                    intent.putExtra("blogId", 0L);
                                    intent.putExtra("blogType", 2);
                                    startActivityForResult(intent,GOTO_SHARE_SQUARE);
                                }else{
                                    Intent intent = Act_ShareWithFriends.createIntent(Act_FormShare.this, ext);
                                    startActivityForResult(intent,GOTO_SHARE_FRIEND);
                                }
                            }
                        }).create().show();


            } else {
                final String ftext = temp;
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"分享到广场","分享给好友"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which==0){
                                    Intent intent = new Intent(Act_FormShare.this, BlogWriteActivity.class);
                                    // startType 1 with startContent hands the joined title and
                                    // text to the editor as raw text; this branch builds no Ext.
                                    intent.putExtra("startType", 1);
                                    intent.putExtra("startContent", ftext);
                                    DoUtil.startActivityNiuB(Act_FormShare.this, intent, GOTO_WRITE);
                                }else{
                                    //"分享给好友"
                                    Ext ext = ExtFactory.createNormal(sharedTitle, sharedText, "");
                                    // The friend branch wraps the same title and text in a normal
                                    // Ext, passing an empty third argument where the URL branch
                                    // passes the link.
                                    Intent intent = Act_ShareWithFriends.createIntent(Act_FormShare.this, ext);
                                    startActivityForResult(intent,GOTO_SHARE_FRIEND);
                                }
                            }
                        }).create().show();
            }

        }
    }

    /**
     * Any occurrence of the substring http counts, so a plain word such as "httpd" also routes the
     * share through the URL branch.
     */
    public boolean containUrl(String s) {
        return s.contains("http");
    }

    public String getUrlFromString(String s) {

        int start = s.indexOf("http");
        // This initial value is overwritten on every call that follows a true containUrl. start
        // then lies inside the string, so the loop always reaches either a terminator or the last
        // index.
        String url = "-65520";
        for (int i = start; i < s.length(); i++) {
            Character c = s.charAt(i);
            // The end check runs before the terminator check, so a space in the last position is
            // kept inside the URL.
            if (i == s.length() - 1) {//到了尽头
                url = s.substring(start, i + 1);
            } else {
                if (c == ' ' || c == '\n') {
                    url = s.substring(start, i);
                    break;
                }
            }
        }
        return url;
    }

    /**
     * 分享图片
     *
     * @param intent
     */
    void handleSendImage(final Intent intent) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"分享到广场","分享给好友"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The stream URI is read only after the user picks a destination. A
                        // missing URI, a null cursor or an empty cursor ends the click with no
                        // screen opened, and this activity stays open.
                        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (imageUri == null) return;
                        String myImageUrl = imageUri.toString(); // Path to your image
                        Uri uri = Uri.parse(myImageUrl);
                        // The _data column of the media provider holds the file path behind a
                        // content URI. That path is then wrapped with the image loader's file
                        // scheme.
                        String[] proj = {"_data"};

                        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                        if (actualimagecursor == null) return;

                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
                        if (!actualimagecursor.moveToFirst()) return;
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        String path = ImageDownloader.Scheme.FILE.wrap(img_path);
                        ArrayList<String> pathList = new ArrayList<String>();
                        pathList.add(path);
                        // imageUri has already been checked for null above, so this always holds.
                        if (imageUri != null) {
                            // Both destinations get the one-item list inside a Bundle under the
                            // extra named bundle. The editor also gets startType 1, while the
                            // friend picker uses the presence of that extra to switch to picture
                            // mode.
                            if (which == 0) {
                                //"分享到广场"

                                Intent intent = new Intent(Act_FormShare.this, BlogWriteActivity.class);
                                Bundle b = new Bundle();
                                b.putStringArrayList("pathList", pathList);
                                intent.putExtra("startType", 1);
                                intent.putExtra("bundle", b);
                                DoUtil.startActivityNiuB(Act_FormShare.this, intent, GOTO_WRITE);
                            } else {
                                //"分享给好友"
                                Intent intent = new Intent(Act_FormShare.this, Act_ShareWithFriends.class);
                                Bundle b = new Bundle();
                                b.putStringArrayList("pathList", pathList);
                                intent.putExtra("bundle", b);
                                DoUtil.startActivityNiuB(Act_FormShare.this, intent, GOTO_SHARE_FRIEND);
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * 分享多张图片
     *
     * @param intent
     */
    void handleSendMultipleImages(final Intent intent) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"分享到广场","分享给好友"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each URI is resolved to a path as in handleSendImage, but a URI that
                        // cannot be resolved is skipped rather than ending the click, so the list
                        // may end up shorter or empty.
                        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (imageUris != null) {
                            ArrayList<String> pathList = new ArrayList<String>();
                            for (Uri imageUri : imageUris) {
                                String myImageUrl = imageUri.toString(); // Path to your image
                                Uri uri = Uri.parse(myImageUrl);
                                String[] proj = {"_data"};
                                Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                                if (actualimagecursor == null) continue;
                                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
                                if (!actualimagecursor.moveToFirst()) continue;
                                String img_path = actualimagecursor.getString(actual_image_column_index);
                                String path = ImageDownloader.Scheme.FILE.wrap(img_path);

                                pathList.add(path);
                                // At most nine paths are kept. With twelve shared images, only the
                                // first nine that resolve are forwarded.
                                if (pathList.size() >= 9) break;
                            }
                            // If EXTRA_STREAM is absent, the whole block is skipped and no screen
                            // opens. Otherwise a screen opens even when every URI was skipped.
                            if (which == 0) {
                                //"分享到广场"
                                Intent intent = new Intent(Act_FormShare.this, BlogWriteActivity.class);
                                Bundle b = new Bundle();
                                b.putStringArrayList("pathList", pathList);
                                intent.putExtra("startType", 1);
                                intent.putExtra("bundle", b);
                                DoUtil.startActivityNiuB(Act_FormShare.this, intent, GOTO_WRITE);
                            } else {
                                //"分享给好友"
                                Intent intent = new Intent(Act_FormShare.this, Act_ShareWithFriends.class);
                                Bundle b = new Bundle();
                                b.putStringArrayList("pathList", pathList);
                                intent.putExtra("bundle", b);
                                DoUtil.startActivityNiuB(Act_FormShare.this, intent, GOTO_SHARE_FRIEND);
                            }
                        }
                    }
                }).create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so a child returning RESULT_OK (-1), as the friend picker does
        // after sending, also brings up MainActivity. A cancelled child only closes this activity.
        if (resultCode!=0){
            startActivity(new Intent(Act_FormShare.this, MainActivity.class));
        }
        // finish runs for every result, so this activity never outlives a round trip to a child
        // screen.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }


}
