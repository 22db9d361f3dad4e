/*
 * Loads one course's roll book in onCreate with a single post request for courseId. On success it
 * replaces rollbook with the parsed result, sets the title and header text and notifies the
 * anonymous adapter. The adapter reads rollbook directly, so before the response it lists the
 * members of the empty package created with the field. The header TextView is added before
 * setAdapter and cannot be selected.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.dianming;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.model.CourseRollbookPackaged;
import me.lormetor.xiaoquan.model.CourseRollbookStudentDo;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Roll book of one course (started from the roll-call course list with the "courseId" extra): the
 * course's name and code, then every student on the roll, retakers marked.
 */
public class DianmingActivity extends ParentActivity {

    private ActionBarLayout actionbar;
    private ListView listview;
    private TextView tvCourse;
    /**
     * An empty package from the start, so the adapter has an object to read before the response;
     * success replaces it wholesale.
     */
    CourseRollbookPackaged rollbook = new CourseRollbookPackaged();
    long courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_listview);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (ListView) findViewById(R.id.listview);
        actionbar.setTittle("点名册");
        actionbar.addBackButton(this);
        // 0 when the extra is missing.
        courseId = getIntent().getLongExtra("courseId", 0);

        tvCourse = WidgetFactory.createTextView(this, "", getResources().getColor(R.color.grey1), 15);
        int padding = DensityUtil.dip2px(12);
        tvCourse.setPadding(padding, padding, padding, padding);
        // false makes the header unselectable; it is added before setAdapter.
        listview.addHeaderView(tvCourse, null, false);
        listview.setAdapter(adapter);
        runGetRollbook();
    }

    private void runGetRollbook() {
        showLoading("正在加载");
        // The Handler is created here on the main thread and is passed along with the callback.
        Network.post(RequestFactoryCourse.CourseRollbookGet(courseId), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                showToast(tip, "加载失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                rollbook = JsonUtil.Json2T(response.getDataString(), CourseRollbookPackaged.class, new CourseRollbookPackaged());
                // The title changes from the fixed text to the course name once the data arrives.
                actionbar.setTittle(rollbook.getName());
                // E.g. a course with 30 members shows its name with the code in full-width
                // brackets, then a line with the count of 30.
                tvCourse.setText(rollbook.getName() + "（" + rollbook.getCode() + "）\n共" + rollbook.getMemberList().size() + "人");
                adapter.notifyDataSetChanged();
            }
        });
    }

    ParentAdapter adapter = new ParentAdapter() {
        @Override
        public int getCount() {
            // Reads whatever rollbook currently holds, so notifyDataSetChanged after the swap is
            // enough to show the new list.
            return rollbook.getMemberList().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            CourseRollbookStudentDo student = rollbook.getMemberList().get(position);
            // Numbered from 1: position 0 shows "1. " before the name.
            String name = (position + 1) + ". " + student.getName();
            // retake is a raw flag: any non-zero value marks a student retaking the course.
            if (student.getRetake() != 0) {
                name += "（重修）";
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                    student.getFuncId() + "  " + student.getMajor() + "  " + student.getClassName());
            return convertView;
        }
    };
}
