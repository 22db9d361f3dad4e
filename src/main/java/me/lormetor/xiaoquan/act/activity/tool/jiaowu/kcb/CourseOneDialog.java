/*
 * Shows one course in a dialog. init inflates the layout and wires the close button. updateUI
 * fills in the name, teacher, time and place, and returns the dialog so it can be chained into
 * show; it must run after construction because it uses the views init found. For accounts that are
 * not teachers, a random lead line is shown. Tapping the lead line opens the course's group chat.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.model.CourseAndUnit;

/**
 * 只有单个课程时，点击查看此类
 */
public class CourseOneDialog extends Dialog {
    private TextView tvName;
    private TextView tvLead;
    private TextView tvInfo;
    private Button btClose;

    public CourseOneDialog(Context context) {
        super(context, R.style.Common_Dialog);
        init();
    }

    public CourseOneDialog(Context context, int theme) {
        super(context, R.style.Common_Dialog);
        init();
    }

    /**
     * Both constructors call this; the view fields stay null until it runs, so updateUI depends on
     * it.
     */
    void init() {
        setContentView(R.layout.layout_coursetable_dialog_sing);
        tvName = (TextView) findViewById(R.id.tvName);
        tvLead = (TextView) findViewById(R.id.tvLead);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        btClose = (Button) findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    CourseOneDialog updateUI(final CourseAndUnit cau) {
        tvName.setText(cau.getCourse().getName());

        // Teachers keep the layout's own lead text. Other users get a random entry from the string
        // array: with three entries, nextInt(3) picks index 0, 1 or 2.
        if (!AccountManager.getInstance().getUser().isTeacher()) {
            String[] list = getContext().getResources().getStringArray(R.array.CourseChatLendtoList);
            String text = list[new Random().nextInt(list.length)];
            tvLead.setText(text + " >>>");
        }

        // Each later line is joined with a leading newline, so when the teacher name is empty the
        // text begins with a blank line.
        String info = "";
        if (cau.getCourse().getTeacherNameStr().length() > 0) {
            info += "教师：" + cau.getCourse().getTeacherNameStr();
        }
        if (cau.getCourseUnit().getPlace().length() > 0) {
            info += "\n时间：" + cau.getCourse().getSmartTimeString();
        }
        if (cau.getCourseUnit().getPlace().length() > 0) {
            info += "\n地点：" + cau.getCourseUnit().getPlace();
        }
        tvInfo.setText(info);

        // The chat listener is attached for every user, teacher or not.
        tvLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory_Chat.jumpGroupChat(getContext(), cau.getCourse().getGroupkey());
            }
        });
        return this;
    }
}
