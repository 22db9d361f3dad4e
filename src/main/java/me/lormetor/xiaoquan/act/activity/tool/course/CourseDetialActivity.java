/*
 * Shows one course's group chat details from the local database and lets the user open its
 * members, block it with a switch or leave it. Each change goes to the server through
 * Network.post, and only on success is the Course updated and saved through DbCourse. Leaving also
 * updates CourseManager, posts a QuitCourseEvent and closes the screen. The course id arrives in
 * the courseId extra that createIntent builds.
 */
package me.lormetor.xiaoquan.act.activity.tool.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.course.member.CourseMemberActivity;
import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.QuitCourseEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.DoUtil;

public class CourseDetialActivity extends ParentActivity implements NewBaseIView {

    private ActionBarLayout actionbar;
    private TextView tvCourseName;
    private TextView tvTeacherName;
    private TextView tvUnit;
    private DoCombine memberBar;
    private DoCombine blockBar;
    private DoCombine quiteBar;
    private TextView tvQuite;
    private TextView tvLeave;

    /**
     * Loaded in onCreate and non-null whenever updateUI or a request runs, since requests start
     * only from listeners set in updateUI, which runs only after the null check.
     */
    Course course;
    /**
     * The block value of the most recent request, 1 or 0; responses compare against it to tell
     * whether they are the latest.
     */
    private int lastBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coursedetial);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        memberBar = (DoCombine) findViewById(R.id.memberBar);
        blockBar = (DoCombine) findViewById(R.id.blockBar);
        quiteBar = (DoCombine) findViewById(R.id.quiteBar);
        actionbar.addBackButton(this);

        // A missing extra reads as 0; when DbCourse has no course for the id, the screen finishes
        // without building its UI.
        long courseId = getIntent().getLongExtra("courseId", 0);
        course = DbCourse.getInstance().loadOne(courseId);
        if (course == null) {
            finish();
        } else {
            updateUI();
        }
    }

    public void updateUI() {
        actionbar.setTittle(course.getName());
        tvCourseName.setText(course.getName());
        tvTeacherName.setText(course.getTeacherNameStr());
        tvUnit.setText(course.getSmartStringB());

        memberBar.setTitle("群聊成员");
        // Example: 12 members shows as "12人".
        memberBar.setTip(course.getMemberCount() + "人");
        memberBar.showArrow(true);
        memberBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = CourseMemberActivity.createIntent(CourseDetialActivity.this, course.getCourseId());
                startActivity(it);
            }
        });

        blockBar.setTitle("屏蔽该群聊");
        blockBar.showArrow(false);
        blockBar.setCompoundType(DoCombine.CompoundType.SWITCH);
        // The stored value is applied before the listener is attached, so the listener never sees
        // the initial state.
        blockBar.setChecked(course.getBlock());
        blockBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to 1 and unchecked to 0, the values runChangeBlock sends and
                // onSuccess turns back into a boolean.
                if (isChecked) {
                    runChangeBlock(1);
                } else {
                    runChangeBlock(0);
                }
            }
        });
        // The switch takes its own taps; each is passed on as a tap on the row, which sends it.
        blockBar.getSwSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockBar.performClick();
            }
        });
        quiteBar.setTitle("退出群聊");
        // Inflated once and reused; it is detached from any earlier dialog before being shown again.
        final View quiteView = getLayoutInflater().inflate(R.layout.layout_dialog_quite, null);
        quiteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(CourseDetialActivity.this);
                // Android rejects adding a view that already has a parent, so without this the
                // second dialog would fail to show.
                if (quiteView.getParent() != null) {
                    ((ViewGroup) quiteView.getParent()).removeView(quiteView);
                }
                dialog.setView(quiteView);
                dialog.show();
            }
        });
        tvQuite = (TextView) quiteView.findViewById(R.id.tvQuite);
        tvLeave = (TextView) quiteView.findViewById(R.id.tvLeave);
        tvQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runQuit();
            }
        });
        tvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void runChangeBlock(final int block) {
        // Recorded before posting. Example: switching on then off sets it to 1 then 0; the
        // response for 1 still saves block true but leaves the switch alone, and the later
        // response for 0 saves false and turns the switch off.
        lastBlock = block;
        Network.post(RequestFactoryCourse.CourseBlockUpdate(course.getCourseId(), block), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {

            }

            // Failures do nothing, so the switch keeps the user's new position while the stored
            // record keeps the old value.
            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onSuccess(Response response, String tip) {
                // Stores the value that was sent.
                course.setBlock(block == 1);
                DbCourse.getInstance().saveOne(course);
                // Only the latest request syncs the switch, so setChecked does not fire the change
                // listener again and send another request.
                if (block == lastBlock) {
                    blockBar.setChecked(course.getBlock());
                }
            }
        });
    }

    private void runQuit() {
        // Sends 0 for the in-group flag, the same value later written to the local record.
        Network.post(RequestFactoryCourse.CourseRecordIsInGroupUpdate(course.getCourseId(), 0l), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {

            }

            @Override
            public void onError(Response response, String tip) {
                // The screen stays open on failure, so the user can try leaving again.
                DoUtil.showToast(CourseDetialActivity.this, tip, "操作出现了未知错误");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                showToast("退出群聊成功");
                // 更新本地记录
                course.setIsInGroup(0);
                DbCourse.getInstance().saveOne(course);
                // 更新群聊内存
                CourseManager.getInstance().quiteCourseChat(course.getCourseId());
                // 保存到SP
                CourseManager.save2SP();
                // 发布退出群聊事件
                AppManager.getOtto().post(new QuitCourseEvent());

                // Closes only after the record, the memory state, the SP copy and the event have
                // all been handled.
                finish();
            }
        });
    }

    /**
     * Puts the id under the same "courseId" key that onCreate reads; an id that DbCourse cannot
     * load makes the screen close at once.
     */
    public static Intent createIntent(Context context, long courseId) {
        Intent it = new Intent(context, CourseDetialActivity.class);
        it.putExtra("courseId", courseId);
        return it;
    }

}
