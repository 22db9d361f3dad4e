/*
 * Shows one course that the user has not yet joined as a group chat, and lets the user join it.
 * updateUI stores the Course and fills in the divider, the icon text, the name, the teacher and
 * the member count. It also sets the join button to open a confirmation dialog. Confirming calls
 * runJoinCourseChat, which posts an update request. On success it marks the course as joined in
 * memory, in the database, in CourseManager and in shared preferences. It then posts a
 * CourseListUpdateEvent on the Otto bus so the lists can rebuild.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.CourseListUpdateEvent;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.DoUtil;

public class Item_Unjoin extends FrameLayout{

    /**
     * Set by updateUI and read by the join request and its success handler, so updateUI must run
     * before the button can be pressed.
     */
    private Course courseData;

    public Item_Unjoin(Context context) {
        super(context);
        init();
    }

    public Item_Unjoin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private ImageView ivDivide;
    private TextView tvHead ;
    private TextView tvName ;
    private TextView tvMsg ;
    private Button btJoin ;

    private void init() {
        // Inflates with this view as the parent, so the layout's children hang under this
        // FrameLayout and the findViewById calls below can find them.
        inflate(getContext(), R.layout.layout_communication_unjoincouse_item, this);

        ivDivide = (ImageView) findViewById(R.id.ivDivide);
        tvHead  = (TextView) findViewById(R.id.tvHead);
        tvName  = (TextView) findViewById(R.id.tvName);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        btJoin = (Button) findViewById(R.id.btJoin);
    }

    /**
     * outerIsShowDivide uses GONE rather than INVISIBLE, so a row without a divider takes no space
     * for it; UnjoinLayout passes false only for its first row.
     */
    public void updateUI(final Course course, boolean outerIsShowDivide){
        courseData = course;

        if(outerIsShowDivide){
            ivDivide.setVisibility(View.VISIBLE);
        }else{
            ivDivide.setVisibility(View.GONE);
        }
        tvHead.setText(course.getIconName());
        tvName.setText(course.getSimpleName());
        // The teacher name and the member count are joined with no separator between them.
        tvMsg.setText("教师: " + course.getTeacherNameStr()+course.getMemberCount()+"人加入");

        // The listener is replaced on each call, so a reused row always joins the course from its
        // latest updateUI.
        btJoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has a null listener, so "取消" only dismisses the dialog and
                // sends no request.
                new AlertDialog.Builder(getContext()).setTitle("加入该课程的群聊吗?")
                        .setMessage("加入群聊后可以随时认识同班同学\n一起交流作业、考试信息")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("加入", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                runJoinCourseChat();
                            }
                        })
                        .create().show();

            }
        });
    }



    private void runJoinCourseChat(){
        // The value 1L matches the setIsInGroup(1) used on success. new Handler() binds to the
        // calling thread's looper, which is the main thread here because this runs from a dialog
        // click.
        Network.post(RequestFactoryCourse.CourseRecordIsInGroupUpdate(courseData.getCourseId(), 1L), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String msg) {

            }

            @Override
            public void onError(Response response, String msg) {
                // On failure only a toast is shown and no local state changes, so the course stays
                // in the unjoined list.
                DoUtil.showToast(getContext(), msg,"加入失败");
            }

            @Override
            public void onSuccess(Response response, String msg) {
                DoUtil.showToast(getContext(), msg);
                // The order is in-memory, then database, then CourseManager, then preferences, and
                // the event goes last. Listeners that rebuild lists then read the updated
                // isInGroup value, so Presenter's ==0 filter drops this course.
                courseData.setIsInGroup(1);
                DbCourse.getInstance().saveOne(courseData);
                CourseManager.getInstance().joinCourseChat(courseData.getCourseId());

                CourseManager.save2SP();
                AppManager.getOtto().post(new CourseListUpdateEvent());
            }
        });
    }
}
