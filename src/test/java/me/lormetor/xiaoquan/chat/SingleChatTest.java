/*
 * Tests the one-to-one chat screen as user 1: long text split into pieces, emoticons, lollipop
 * cards, album pictures, hold-to-talk voice and its playback, and sends that must produce nothing.
 * It also covers a failed send and its retry, the bubble menu, and the feedback chat with the
 * official account. The static helpers read a partner's IM conversation (with), check that a given
 * number of messages all reached SUCCESS (allSent) and take the newest bubble of a class (last).
 * holdToTalk reads VoicePanel's private recorder by reflection to find the file it records into.
 * bubbleMenu picks a row from the long-press menu. Both run the driver afterwards so the screen
 * can catch up.
 */
package me.lormetor.xiaoquan.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.DoVoiceRecorder;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoBase;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoCombineRight;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoImageRight;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoTxtRight;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoVoiceRight;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.listener.VoicePlayClickListener;
import me.lormetor.xiaoquan.component.chatbox.VoicePanel;
import me.lormetor.xiaoquan.component.emotion.SmileLayout;
import me.lormetor.xiaoquan.model.db.DbUser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat, feedback to the official account and the partner's profile loaded on demand, as user 1. */
public class SingleChatTest extends ChatSteps {

    private static EMConversation with(long userId) {
        // Single chats are keyed by the partner's id as a string with the Chat type; with(2), for
        // example, looks up "2".
        return EMChatManager.getInstance().getConversationByType("" + userId, EMConversation.EMConversationType.Chat);
    }

    private static boolean allSent(EMConversation c, int count) {
        List<EMMessage> all = c.getAllMessages();
        // Size and status are both checked, because a count alone can match while messages are
        // still sending. allMatch is true on an empty list, so a count of 0 passes for an empty
        // conversation.
        return all.size() == count && all.stream().allMatch(m -> m.status == EMMessage.Status.SUCCESS);
    }

    private static <T extends View> T last(Activity chat, Class<T> cls) {
        List<T> rows = views(list(chat), cls);
        // Rows come in list order, so the last one is the newest. The check fails with the class
        // name when there is no bubble of that class.
        assertFalse("no " + cls.getSimpleName(), rows.isEmpty());
        return rows.get(rows.size() - 1);
    }

    @Test
    public void textSplitEmojiAndLollipop() {
        MainActivity main = openMain("13800000001", "123456");
        ChatActivity chat = chatWith(main, 2);
        // The partner's name is waited for because it loads after the chat opens.
        waitUntil("partner's name", () -> "阿芳".equals(title(chat)));
        EMConversation c = with(2);

        // 2500 characters go as pieces of 1024, 1024 and 452.
        char[] text = new char[2500];
        Arrays.fill(text, '长');
        send(chat, new String(text));
        waitUntil("three pieces sent", () -> allSent(c, 3));
        // Each piece's length is checked in order, and 1024 + 1024 + 452 adds up to the 2500
        // characters sent.
        for (int i = 0; i < 3; i++) {
            assertEquals(new int[]{1024, 1024, 452}[i], ((TextMessageBody) c.getAllMessages().get(i).getBody()).getMessage().length());
        }
        // The edit box must be empty after the send, so nothing would go out twice.
        assertEquals("", edit(chat, R.id.chatbox_edittext).getText().toString());
        // Each piece gets its own bubble.
        waitUntil("three bubbles", () -> bubbleCount(chat) == 3);

        // An emoticon from the panel is sent as its [e]code[/e] and drawn as its picture.
        click(chat, R.id.chatbox_emotion);
        SmileLayout smile = chat.findViewById(R.id.chatbox_smile_panel);
        assertEquals(View.VISIBLE, smile.getVisibility());
        // Position 0 of the smile panel puts the first emoticon's code into the edit box.
        smile.performItemClick(null, 0, 0);
        String typed = edit(chat, R.id.chatbox_edittext).getText().toString();
        // The pattern is a literal [e], at least one character, then a literal [/e].
        assertTrue(typed, typed.matches("\\[e].+\\[/e]"));
        click(chat, R.id.chatbox_send);
        waitUntil("emoticon sent", () -> allSent(c, 4) && bubbleCount(chat) == 4);
        // The driver runs so the list redraws before the bubble's text is read.
        driver.run(500);
        CharSequence shown = last(chat, Item_PaopaoTxtRight.class).<TextView>findViewById(R.id.tvContent).getText();
        // Exactly one ImageSpan shows the code text was drawn as a single picture.
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);

        // A lollipop (a person's chat only): the day's count left, and a card sent with it.
        View entry = chat.findViewById(R.id.chatbox_lollipop);
        // This is a person's chat, so the lollipop entry shows, unlike in the course group chat.
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(chat, R.id.chatbox_lollipop);
        click(chat, R.id.chat_lollipopImage);
        // The toast gives what is left for the day after this card, here 4.
        waitForToast("你今天还剩4跟棒棒糖可以送人");
        // The card is message 5, after the three text pieces and the emoticon.
        waitUntil("card sent", () -> allSent(c, 5));
        driver.run(500);
        // The card is drawn as a combined right-side bubble carrying its text.
        assertNotNull(withText(last(chat, Item_PaopaoCombineRight.class), "送了你一根棒棒糖"));
    }

    @Test
    public void pictureAndVoiceThenPlay() throws Exception {
        // External storage is marked mounted before the picture and the voice file are written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMain("13800000001", "123456");
        // The conversation with user 4 starts empty, so the counts below are 1 for the picture and
        // 2 for the voice.
        ChatActivity chat = chatWith(main, 4);
        EMConversation c = with(4);

        // A picture from the album: the phone's one image.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert makes the media store entry. The query reads back the file path the store
        // gave it in the DATA column, and a real JPEG is then written at that path.
        Uri image = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File photo;
        try (Cursor cursor = chat.getContentResolver().query(image, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            photo = new File(cursor.getString(0));
        }
        // The path's folders may not exist yet, so they are created before the write.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap compressed to JPEG at quality 90 gives a small image the app can
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(chat, R.id.chatbox_plus);
        click(chat, R.id.chatbox_album);
        ImgChooseActivity chooser = next(ImgChooseActivity.class);
        GridView grid = chooser.findViewById(R.id.gvImages);
        // Grid position 1 is selected, with its id equal to the position, before the confirm
        // button.
        grid.performItemClick(null, 1, 1);
        click(chooser, R.id.btConfirm);
        // Robolectric does not pass results between activities by itself. receiveResult hands the
        // chooser's result to the chat as if the chooser had returned it.
        shadowOf(chat).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        waitUntil("picture sent", () -> allSent(c, 1));
        // The message's local path equals the file written above, so the picture sent is that
        // file.
        assertEquals(photo.getAbsolutePath(), ((ImageMessageBody) c.getLastMessage().getBody()).getLocalUrl());
        waitUntil("picture bubble", () -> !views(list(chat), Item_PaopaoImageRight.class).isEmpty());

        // Hold to talk for two seconds.
        click(chat, R.id.chatbox_voice);
        // The 2200 ms hold has sound written into the file, so it is long enough and not silent.
        File voice = holdToTalk(chat, 2200, true);
        waitUntil("voice sent", () -> allSent(c, 2));
        VoiceMessageBody body = (VoiceMessageBody) c.getLastMessage().getBody();
        // After a 2200 ms hold the length must be at least 2000, and the bubble shows it as 2s.
        assertTrue(body.getLength() >= 2000);
        waitUntil("voice bubble", () -> !views(list(chat), Item_PaopaoVoiceRight.class).isEmpty());
        Item_PaopaoVoiceRight bubble = last(chat, Item_PaopaoVoiceRight.class);
        assertEquals("2s", bubble.<TextView>findViewById(R.id.tvContent).getText().toString());

        // A tap plays it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        bubble.findViewById(R.id.paopaoLayout).performClick();
        // The static isPlaying flag is true right after the tap and goes false once the shadow
        // player reaches the end at 1500 ms.
        assertTrue(VoicePlayClickListener.isPlaying);
        waitUntil("played to the end", () -> !VoicePlayClickListener.isPlaying);
    }

    /**
     * Holds the record button this long; the platform recorder writes no file here, so when sound is wanted it is put
     * in the recorder's file before release. Returns the file.
     */
    private File holdToTalk(ChatActivity chat, long millis, boolean sound) throws Exception {
        View record = chat.findViewById(R.id.btRecord);
        // A down event at (10, 10) starts the hold; the matching up event comes after the wait.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // voiceRecorder is a private field of VoicePanel. Renaming it would make getDeclaredField
        // throw NoSuchFieldException.
        Field f = VoicePanel.class.getDeclaredField("voiceRecorder");
        f.setAccessible(true);
        // The file is read after the press, so the recorder in use for this hold is the one asked.
        File voice = ((DoVoiceRecorder) f.get(chat.findViewById(R.id.chatbox_voice_panel))).getRecordFile();
        if (sound) {
            try (FileOutputStream out = new FileOutputStream(voice)) {
                // The write replaces whatever the recorder left, so the file is not empty. When
                // sound is false the file is left untouched.
                out.write("#!AMR\n".getBytes());
            }
        }
        // The hold length is measured in driver time, not wall time.
        driver.run(millis);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // This extra run gives the panel time to send the voice or refuse it.
        driver.run(200);
        return voice;
    }

    @Test
    public void offlineBlankTextAndShortOrSilentVoiceSendNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMain("13800000001", "123456");
        // The IM connection is lost: 聊一聊 logs in again instead of opening the chat.
        EMChatManager.getInstance().logout();
        ListenerFactory_Person.gotoHomePage(main, 102);
        PersonPageActivity page = next(PersonPageActivity.class);
        // The chat button gets its listener only once the page has loaded, so tapping earlier
        // would do nothing.
        waitUntil("chat button", () -> page.findViewById(R.id.btRight).hasOnClickListeners());
        click(page, R.id.btRight);
        waitForToast("你处于离线状态，无法登录聊天服务器");
        // follow returns null when no activity starts within 300 ms, so the offline tap opened no
        // chat.
        assertNull(driver.follow(300));
        // That failed attempt still leaves the IM login restored, which lets the second tap open
        // the chat.
        assertTrue(EMChat.getInstance().isLoggedIn());
        click(page, R.id.btRight);
        ChatActivity chat = next(ChatActivity.class);

        // A message of only spaces and a line break must send nothing.
        send(chat, " \n  ");
        click(chat, R.id.chatbox_voice);
        // A 300 ms hold with sound and a 1500 ms hold without sound are both refused. The
        // permission toast is waited for after both.
        holdToTalk(chat, 300, true);
        holdToTalk(chat, 1500, false);
        waitForToast("无录音权限");
        // Neither the screen nor conversation 102 may hold any message.
        assertEquals(0, bubbleCount(chat));
        assertEquals(0, with(102).getAllMsgCount());
    }

    /** Long-press on a text bubble, then the menu row with this label. */
    private void bubbleMenu(Item_PaopaoBase bubble, String label) {
        // The dialog from before the press is kept, so assertNotSame can prove the long press
        // opened a new menu.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(bubble.findViewById(R.id.paopaoLayout).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, menu);
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Menu items are compared as label strings, and every row whose label matches is
            // clicked.
            if (label.equals(menu.getListView().getItemAtPosition(i))) {
                menu.getListView().performItemClick(null, i, i);
            }
        }
        // The driver runs so the chosen action finishes before the caller checks its effect.
        driver.run(300);
    }

    @Test
    public void failedSendResentThenCopyAndDelete() {
        MainActivity main = openMain("13800000001", "123456");
        ChatActivity chat = chatWith(main, 101);
        EMConversation c = with(101);

        // The IM connection is lost: the bubble shows the retry sign; back online, a tap on it sends again.
        EMChatManager.getInstance().logout();
        send(chat, "在吗");
        // With the IM login gone the send ends in FAIL, followed by a toast.
        waitUntil("send failed", () -> c.getLastMessage().status == EMMessage.Status.FAIL);
        waitForToast("未知错误");
        // The login is restored before the retry tap, so the resend can succeed.
        ListenerFactory_Chat.login();
        View retry = last(chat, Item_PaopaoTxtRight.class).findViewById(R.id.ivState);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // performClick returns true only when the retry sign has a click listener.
        assertTrue(retry.performClick());
        waitUntil("resent", () -> allSent(c, 1));
        driver.run(300);
        // The last bubble is looked up again because the list may rebuild its views after the
        // resend.
        assertEquals(View.GONE, last(chat, Item_PaopaoTxtRight.class).findViewById(R.id.ivState).getVisibility());

        send(chat, "报名表在哪里填");
        waitUntil("sent", () -> allSent(c, 2) && bubbleCount(chat) == 2);
        bubbleMenu(last(chat, Item_PaopaoTxtRight.class), "复制文字");
        waitForToast("文字已经复制到剪贴板");
        ClipboardManager clip = (ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard read through the app context must hold exactly the copied bubble's text.
        assertEquals("报名表在哪里填", clip.getText().toString());

        bubbleMenu(last(chat, Item_PaopaoTxtRight.class), "删除气泡");
        waitUntil("bubble gone", () -> bubbleCount(chat) == 1);
        // The conversation's last message is now the first one sent, so deleting the bubble also
        // removed its message from the conversation.
        assertEquals("在吗", ((TextMessageBody) c.getLastMessage().getBody()).getMessage());
    }

    @Test
    public void feedbackChatLoadsTheOfficialAccount() {
        MainActivity main = openMain("13800000001", "123456");
        // A user not yet stored still loads as an object with an empty nickname rather than null.
        assertEquals("", DbUser.getInstance().loadUser(99).getNickName());
        SettingActivity settings = settings(main);
        // Settings rows are found by tag, and performClick returns true only if the row has a
        // listener.
        assertTrue(settings.getWindow().getDecorView().findViewWithTag("意见反馈").performClick());
        ChatActivity chat = next(ChatActivity.class);
        // The partner is not stored yet, so the profile is fetched, shown and stored.
        waitUntil("official account's name", () -> "小圈官方".equals(title(chat)));
        // The fetched profile is saved, so later loads of user 99 get the name.
        assertEquals("小圈官方", DbUser.getInstance().loadUser(99).getNickName());
        // The official account's chat hides the lollipop entry, just as course group chats do.
        assertEquals(View.GONE, chat.findViewById(R.id.chatbox_lollipop).getVisibility());

        send(chat, "建议加一个夜间模式");
        // Feedback goes to conversation 99 like any single chat.
        waitUntil("feedback sent", () -> allSent(with(99), 1));
    }
}
