package me.lormetor.xiaoquan.component.chatbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.KeyEmotionBoardPopupEvent;
import me.lormetor.xiaoquan.component.emotion.SmileLayout;

/**
 * The chat input bar: the edit box with its send button, and one panel at a time below it
 * (emotions, voice, pictures, lollipop for a person, forms for an organisation). Showing a panel
 * or the keyboard posts KeyEmotionBoardPopupEvent so the chat list can follow to the bottom.
 */
public class ChatBox extends FrameLayout implements View.OnClickListener {

    public EditText edittext;
    public SmileLayout smilePanel;
    public VoicePanel voicePanel;
    public LollipopPanel lollipopPanel;
    public ServicePanel servicePanel;
    public LinearLayout imagePanel;

    private View lollipopEntry;
    private View serviceEntry;
    private ChatBoxCallBack callback;

    public ChatBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        // Inflates into this frame. Every id looked up below must exist in cpnt_chatbox.
        inflate(getContext(), R.layout.cpnt_chatbox, this);
        edittext = (EditText) findViewById(R.id.chatbox_edittext);
        smilePanel = (SmileLayout) findViewById(R.id.chatbox_smile_panel);
        voicePanel = (VoicePanel) findViewById(R.id.chatbox_voice_panel);
        lollipopPanel = (LollipopPanel) findViewById(R.id.chatbox_lollipop_panel);
        servicePanel = (ServicePanel) findViewById(R.id.chatbox_service_panel);
        imagePanel = (LinearLayout) findViewById(R.id.chatbox_image_panel);
        lollipopEntry = findViewById(R.id.chatbox_lollipop);
        serviceEntry = findViewById(R.id.chatbox_service);

        // The emotion panel types into this edit box.
        smilePanel.init(edittext);
        findViewById(R.id.chatbox_send).setOnClickListener(this);
        findViewById(R.id.chatbox_voice).setOnClickListener(this);
        findViewById(R.id.chatbox_emotion).setOnClickListener(this);
        findViewById(R.id.chatbox_plus).setOnClickListener(this);
        findViewById(R.id.chatbox_camera).setOnClickListener(this);
        findViewById(R.id.chatbox_album).setOnClickListener(this);
        lollipopEntry.setOnClickListener(this);
        serviceEntry.setOnClickListener(this);

        // A tap on the edit box closes the panels; the box itself then takes focus and the keyboard.
        edittext.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on lift, once the touch is over.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HideAll();
                    AppManager.getOtto().post(new KeyEmotionBoardPopupEvent());
                }
                // Not consumed, so the edit box still gets the whole touch.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // setCallBack must come before the first click; the callback is used here without a check.
        switch (v.getId()) {
            case R.id.chatbox_send:
                // Sends the box text as it is, even when empty. The box is not cleared here.
                callback.onSend(edittext.getText().toString());
                break;
            case R.id.chatbox_voice:
                togglePanel(voicePanel);
                break;
            case R.id.chatbox_emotion:
                togglePanel(smilePanel);
                break;
            case R.id.chatbox_plus:
                togglePanel(imagePanel);
                break;
            case R.id.chatbox_lollipop:
                togglePanel(lollipopPanel);
                break;
            case R.id.chatbox_service:
                togglePanel(servicePanel);
                break;
            case R.id.chatbox_camera:
                // Panels close before the callback runs.
                HideAll();
                callback.onCamera();
                break;
            case R.id.chatbox_album:
                HideAll();
                callback.onPlus();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the panel in place of the keyboard and the other panels, or hides it if it is shown.
     */
    private void togglePanel(View panel) {
        // Read before HideAll, which would make every panel look hidden.
        boolean show = panel.getVisibility() != VISIBLE;
        HideAll();
        if (show) {
            // The keyboard is dismissed before the panel shows, so the two are never open
            // together.
            callback.hideKeyBoard();
            panel.setVisibility(VISIBLE);
            AppManager.getOtto().post(new KeyEmotionBoardPopupEvent());
        }
    }

    /**
     * Closes every panel; the keyboard is left as it is.
     */
    private void HideAll() {
        smilePanel.setVisibility(GONE);
        voicePanel.setVisibility(GONE);
        lollipopPanel.setVisibility(GONE);
        servicePanel.setVisibility(GONE);
        imagePanel.setVisibility(GONE);
    }

    /**
     * The chat partner is a person: lollipops can be given, there are no forms.
     */
    public void STG() {
        lollipopEntry.setVisibility(VISIBLE);
        serviceEntry.setVisibility(GONE);
    }

    /**
     * The chat partner is an organisation: its forms are offered, lollipops are not.
     */
    public void ORG() {
        lollipopEntry.setVisibility(GONE);
        serviceEntry.setVisibility(VISIBLE);
    }

    /**
     * A course group chat: neither lollipops nor forms.
     */
    public void CourseChatMode() {
        lollipopEntry.setVisibility(GONE);
        serviceEntry.setVisibility(GONE);
    }

    /**
     * Puts text in the edit box and opens the keyboard on it.
     */
    public void showKeyboard(String text) {
        HideAll();
        edittext.setText(text);
        // Puts the cursor after the new text.
        edittext.setSelection(edittext.length());
        // Made focusable first, since requestFocus does nothing on a view that cannot take focus.
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, 0);
        AppManager.getOtto().post(new KeyEmotionBoardPopupEvent());
    }

    /**
     * Also hands finished voice recordings to the callback.
     */
    public void setCallBack(ChatBoxCallBack callback) {
        this.callback = callback;
        // Each call replaces the voice panel's callback. It reads the field, so it always reaches
        // the latest ChatBoxCallBack.
        voicePanel.setCallBack(new VoicePanel.CallBack() {
            @Override
            public void onSuccRecord(File file, int length) {
                // The length goes on as the voice duration, in ms.
                ChatBox.this.callback.onVoiceOkey(file, length);
            }
        });
    }

    public interface ChatBoxCallBack {
        void hideKeyBoard();

        void onSend(String text);

        void onCamera();

        /**
         * voiceDuration is in ms.
         */
        void onVoiceOkey(File voiceFile, int voiceDuration);

        void onSendPhoto(List<String> paths);

        /**
         * Asks for pictures from the album.
         */
        void onPlus();

        /**
         * Re-reads the conversation, e.g. after a message was stored locally.
         */
        void NotifyData();
    }
}
