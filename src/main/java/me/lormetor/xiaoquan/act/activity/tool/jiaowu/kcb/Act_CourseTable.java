/*
 * Draws a week-view course table: seven day columns, one row per class period, and a coloured
 * block for each course meeting. onCreate binds the views and listeners, then hands control to the
 * presenter. updateUI rebuilds everything from a CourseTable: the week bar, the time column, the
 * background grid, the dividers, and a period-by-weekday matrix of the units already placed. Units
 * are sorted for the chosen week and drawn through insertCourseUnitToTable. That method reads and
 * writes the shared matrix, so the order of insertion decides which blocks are flagged as sharing
 * cells. In debug mode the placement is stepped one unit per tap of btGo instead.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog.ConfirmListener;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog.ConfirmResponseCallback;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.CourseAndUnit;
import me.lormetor.xiaoquan.model.CourseTable;
import me.lormetor.xiaoquan.model.CourseUnit;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

public class Act_CourseTable extends ParentActivity implements IView {
	int weekHeight;//周一二三四...
	int divideHeight;// 上下午中间和下午到晚上中间的横条
	int cellWidth;
	private ActionBarLayout actionbar;
	private Button btGo;
	private LinearLayout weekBar;//周几
	private CTimeLayout ctimeLayout;//左侧的时间
	private RelativeLayout courseLayout;//背景线还有课程等
	private RelativeLayout timeRootLayout;//整个时间界面
	private TextView tvTitle;//标题，点击可选择第几周
	private ImageView openToggle;
	private ImageView ivWeekV;//选择第几周时标题后的三角形图片
	private MutiCourseLayout mutiCourseLayout;//遮罩层，用来展示多门课
	private Item_Matong matongLayout;
	final String weekText = "一二三四五六日";
	Activity context;
	Presenter presenter;
	boolean isOpening = false;//动画进行中时忽略新的操作
	/**
	 * Courses are coloured by cycling through these four entries in course-list order.
	 */
	final static int[] colors = { R.color.red3, R.color.green3, R.color.yellow3, R.color.blue3 };
	/**
	 * Pixel height of one period row, recomputed on every non-empty updateUI.
	 */
	int cellHeight;
	int colorNo;
	/**
	 * Index into cauList of the next unit that a debug-mode btGo tap will insert.
	 */
	int goNo;
	JiaowuPasswordDialog jiaowuPasswordDialog;
	/**
	 * Runs before any view is bound. cellWidth uses integer division, so a 1080 px wide screen
	 * gives 154 px columns and leaves 2 px unused.
	 */
	protected void initData() {
		context = this;
		presenter = new Presenter(this);
		weekHeight = DensityUtil.dip2px(30);
		divideHeight = DensityUtil.dip2px(8);
		cellWidth = DensityUtil.getWidth() / 7;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.act_coursetable);
		actionbar = (ActionBarLayout)findViewById(R.id.actionbar);
		weekBar = (LinearLayout)findViewById(R.id.weekBar);
		courseLayout = (RelativeLayout)findViewById(R.id.courseLayout);
		timeRootLayout = (RelativeLayout)findViewById(R.id.timeRootLayout);
		ctimeLayout = (CTimeLayout)findViewById(R.id.ctimeLayout);
		openToggle = (ImageView)findViewById(R.id.openToggle);
		mutiCourseLayout = (MutiCourseLayout)findViewById(R.id.mutiCourseLayout);
		matongLayout = (Item_Matong)findViewById(R.id.matongLayout);
		tvTitle = (TextView)findViewById(R.id.tvMyTitle);
		ivWeekV = (ImageView)findViewById(R.id.ivWeekV);
		btGo = (Button)findViewById(R.id.btGo);
		// Forwards the confirmed password, captcha and session values, with the dialog's callback,
		// to the presenter, which does the course download.
		jiaowuPasswordDialog = new JiaowuPasswordDialog(this, new ConfirmListener() {
			
			@Override
			public void onClick(String password, String captcha, String ext, String cookie,
					ConfirmResponseCallback confirmResponseCallback) {
				presenter.runGetCourseByFun(password, captcha, ext, cookie, confirmResponseCallback);
			}
		});
		actionbar.tvTitle.setVisibility(View.GONE);
		actionbar.ivTitleLogo.setVisibility(View.GONE);
		actionbar.addBackButton(this);
		// Overflow button opening a one-item menu; its single entry re-opens the password dialog
		// to refresh the table.
		actionbar.addOperateButton(R.drawable.hp_icon_more,new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Act_CourseTable.this).setItems(new String[] { "刷新课表" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Act_CourseTable.this.showFillPasswordDialog();
					}
				}).create().show();
			}
		}, false);
		openToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimeLayout();
			}
		});
		timeRootLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTimeLayout();
			}
		});
		// Long press flips debug mode and redraws; with debug on, updateUI places no units and
		// shows btGo instead.
		openToggle.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				presenter.debugMode = !presenter.debugMode;
				updateUI(presenter.getCourseTable());
				return true;
			}
		});
		// Each tap places the next sorted unit, so overlaps can be watched one by one. After the
		// last unit, the table is rebuilt from scratch and the counter restarts.
		btGo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goNo < cauList.size()) {
					insertCourseUnitToTable(cauList.get(goNo));
					goNo++;
				} else {
					updateUI(presenter.getCourseTable());
					goNo = 0;
				}
			}
		});
		// Called last, because the presenter may call back into views and listeners that must
		// already be set up.
		presenter.oncreate();
	}

	/**
	 * Slides the time column in, fades in its overlay and slides the toggle out. Only the time
	 * column's animation listener moves isOpening, so taps during that slide are ignored.
	 */
	public void showTimeLayout() {
		if (!isOpening) {
			Animation transAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
			ctimeLayout.startAnimation(transAnim);
			transAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isOpening = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isOpening = false;
				}
			});
			Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.abc_fade_in);
			timeRootLayout.startAnimation(alphaAnim);
			timeRootLayout.setVisibility(View.VISIBLE);
			Animation toggleOutAnim = AnimationUtils.loadAnimation(context, R.anim.out_to_right);
			openToggle.startAnimation(toggleOutAnim);
			openToggle.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Reverse of showTimeLayout. The overlay becomes INVISIBLE at once while its fade-out
	 * animation still plays.
	 */
	public void hideTimeLayout() {
		if (!isOpening) {
			Animation transAnim = AnimationUtils.loadAnimation(context, R.anim.out_to_right);
			ctimeLayout.startAnimation(transAnim);
			transAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isOpening = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isOpening = false;
				}
			});
			Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.abc_fade_out);
			timeRootLayout.startAnimation(alphaAnim);
			timeRootLayout.setVisibility(View.INVISIBLE);
			Animation toggleInAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
			openToggle.startAnimation(toggleInAnim);
			openToggle.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * matrix[period - 1][day - 1] lists every unit placed on that cell, newest first. It is
	 * rebuilt on each updateUI and read later by the unit click handlers.
	 */
	ArrayList<CourseAndUnit>[][] matrix;
	/**
	 * Every course/unit pair of the table, in sorted order after updateUI; btGo steps through it.
	 */
	ArrayList<CourseAndUnit> cauList;
	@Override
	public void updateUI(CourseTable courseTable) {
		if (presenter.getCourseTable().getCourseList().size() == 0) {
			matongLayout.updateUI("你的课表是空的", "导入课表", new OnClickListener() {

				@Override
				public void onClick(View v) {
					showFillPasswordDialog();
				}
			});
			matongLayout.setVisibility(View.VISIBLE);
			ivWeekV.setVisibility(View.GONE);
		} else {
			matongLayout.setVisibility(View.GONE);
			// Resetting the counter keeps each course on the same colour across redraws.
			colorNo = 0;
			// Screen height minus the two dividers, the week bar, the action bar and the status
			// bar, split evenly across the periods. For example, 1200 px left over with 12 periods
			// gives 100 px rows.
			cellHeight = (DensityUtil.getHeight() - divideHeight * 2 - weekHeight - DensityUtil.getActBarHeight() - DensityUtil
					.getStatusBarHeight()) / courseTable.getTimeList().size();
			if (presenter.chooseWeek==0) {//尚未选择周时默认显示当前周
				presenter.chooseWeek = CourseTable.getCurrentWeekNo();
			}
			// Lists weeks 1 to getTotalWeekCount(), tagging the one equal to getCurrentWeekNo().
			OnClickListener weekClick = new OnClickListener() {
				public void onClick(View v) {
					final int size = courseTable.getTotalWeekCount();
					String[] item = new String[size];
					for (int i = 0; i < size; i++) {
						if (CourseTable.getCurrentWeekNo() == i + 1) {
							item[i] = "第" + (i + 1) + "周(当前周)";
						} else {
							item[i] = "第" + (i + 1) + "周";
						}
					}
					new AlertDialog.Builder(context).setItems(item, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Dialog rows are 0-based while week numbers start at 1.
							presenter.chooseWeek = which + 1;
							updateUI(courseTable);
						}
					}).create().show();
				}
			};
			ivWeekV.setVisibility(View.VISIBLE);
			tvTitle.setText(presenter.getTitle());
			tvTitle.setOnClickListener(weekClick);
			ivWeekV.setOnClickListener(weekClick);

			ctimeLayout.updateUI(presenter.getCourseTable().getTimeList(), cellHeight);
			Log.v("ggggggggg",""+TimeUtil.getDayOfWeekNow());
			weekBar.removeAllViews();
			// Labels run Monday to Sunday; column i is highlighted when TimeUtil.getDayOfWeekNow()
			// returns i + 1.
			for (int i = 0; i < 7; i++) {
				TextView tvWeek = WidgetFactory.createTextView(context, "周" + weekText.charAt(i), 0, 12);
				tvWeek.setGravity(Gravity.CENTER);
				if(i+1==TimeUtil.getDayOfWeekNow()){
					tvWeek.setBackgroundResource(R.color.blue4);
					tvWeek.setTextColor(getResources().getColor(R.color.blue2));
				}else{
					tvWeek.setBackgroundResource(R.color.bgcolor);
					tvWeek.setTextColor(getResources().getColor(R.color.grey4));
				}
				weekBar.addView(tvWeek, cellWidth, weekHeight);
			}
			courseLayout.removeAllViews();
			BackGridView backGView = new BackGridView(context, presenter.getCourseTable().getTimeList(), cellWidth, cellHeight,
					divideHeight);
			courseLayout.addView(backGView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			{
				ImageView ivDivide1 = new ImageView(context);
				ivDivide1.setBackgroundResource(R.color.bgcolor);
				LayoutParams lpDivide1 = new LayoutParams(LayoutParams.MATCH_PARENT, divideHeight);
				lpDivide1.topMargin = presenter.getCourseTable().getMorningCourseCount() * cellHeight;
				courseLayout.addView(ivDivide1, lpDivide1);
				ImageView ivDivide2 = new ImageView(context);
				ivDivide2.setBackgroundResource(R.color.bgcolor);
				LayoutParams lpDivide2 = new LayoutParams(LayoutParams.MATCH_PARENT, divideHeight);
				lpDivide2.topMargin = (presenter.getCourseTable().getMorningCourseCount() + presenter.getCourseTable().getAfternoonCourseCount())
						* cellHeight + divideHeight;
				courseLayout.addView(ivDivide2, lpDivide2);
			}
			cauList = new ArrayList<CourseAndUnit>();
			// One row per period in timeList and one column per weekday, each cell starting as an
			// empty list.
			matrix = new ArrayList[presenter.getCourseTable().getTimeList().size()][7];
			for (int i = 0; i < presenter.getCourseTable().getTimeList().size(); i++) {
				for (int j = 0; j < 7; j++) {
					matrix[i][j] = new ArrayList<CourseAndUnit>();
				}
			}
			for (Course course : presenter.getCourseTable().getCourseList()) {
				// With four colours, the fifth course gets the same colour as the first.
				course.setColor(getResources().getColor(colors[colorNo++ % colors.length]));
				for (CourseUnit courseUnit : course.getUnitList()) {
					final CourseAndUnit cau = new CourseAndUnit(course, courseUnit);
					cauList.add(cau);
				}
			}
			// The comparator receives chooseWeek, so the chosen week decides the order in which
			// units are placed and flagged.
			Collections.sort(cauList, new CourseUnitComparator(presenter.chooseWeek));
			if (presenter.debugMode) {
				btGo.setVisibility(View.VISIBLE);
			} else {
				btGo.setVisibility(View.GONE);
				for (final CourseAndUnit cau : cauList) {
					// Every unit with end >= start is placed, single-period units included.
					if (cau.getCourseUnit().getEnd() - cau.getCourseUnit().getStart() >= 0) {
						insertCourseUnitToTable(cau);
					}
				}
			}
		}
	}
	/**
	 * Precondition: start and end are 1-based period numbers counted over the whole day, no
	 * greater than the number of periods, and dayOfWeek is 1 to 7. Otherwise the matrix lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void insertCourseUnitToTable(final CourseAndUnit cau) {
		final int week = cau.getCourseUnit().getDayOfWeek();
		final int start = cau.getCourseUnit().getStart();
		final int end = cau.getCourseUnit().getEnd();
		boolean isChonghe = false;
		// The check runs before this unit is recorded, so the first unit placed on a cell is
		// unflagged and each later one that touches an occupied cell is flagged.
		for (int i = start; i <= end; i++) {
			if (matrix[i - 1][week - 1].size() > 0) {
				isChonghe = true;
			}
			
		}
		// Both flags are passed to UnitView, which decides how to style the block.
		final boolean isThisWeek = cau.getCourseUnit().isChoosedWeek(presenter.chooseWeek);
		final boolean isToday=cau.getCourseUnit().isToday();
		final UnitView unitView = new UnitView(context, cau.getCourse(), cau.getCourseUnit(), isChonghe, isThisWeek,isToday);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = cellWidth - 1;
		// A unit spanning periods 3 to 4 with 100 px rows is 199 px tall; the 1 px trimmed from
		// width and height leaves a grid line visible between blocks.
		layoutParams.height = cellHeight * (cau.getCourseUnit().getEnd() - cau.getCourseUnit().getStart() + 1) - 1;
		layoutParams.leftMargin = (cau.getCourseUnit().getDayOfWeek() - 1) * cellWidth;
		// Afternoon and evening rows are shifted by one or two divider heights. For example, type
		// 1 starting at period 5 with 100 px rows and a 24 px divider gives a 424 px top margin.
		if (CourseManager.getCTimeType(cau.getCourseUnit()) == 0) {
			layoutParams.topMargin = (cau.getCourseUnit().getStart() - 1) * cellHeight;
		}
		if (CourseManager.getCTimeType(cau.getCourseUnit()) == 1) {
			layoutParams.topMargin = (cau.getCourseUnit().getStart() - 1) * cellHeight + divideHeight;
		} else if (CourseManager.getCTimeType(cau.getCourseUnit()) == 2) {
			layoutParams.topMargin = (cau.getCourseUnit().getStart() - 1) * cellHeight + divideHeight * 2;
		}
		// Later children of a RelativeLayout draw on top, so units inserted later cover earlier
		// ones in the same cells.
		courseLayout.addView(unitView, layoutParams);
		unitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {//收集该单元覆盖的所有格子中的课程，去重后展示
				List<CourseAndUnit> courseList = new ArrayList<CourseAndUnit>();
				// The matrix is read at click time, so units placed after this one on the same
				// cells are included. add(0, …) puts the last-visited entries first, and the
				// contains check drops repeats from multi-period units.
				for (int i = start; i <= end; i++) {
					List<CourseAndUnit> list = matrix[i - 1][week - 1];
					for (CourseAndUnit cau : list) {
						if (!courseList.contains(cau)) {
							courseList.add(0, cau);
						}
					}
				}
				// A lone unit opens its detail dialog. Several open the full-screen overlay, which
				// closes on its own tap or on Back.
				if (courseList.size() == 1) {
					new CourseOneDialog(context).updateUI(courseList.get(0)).show();
				} else {
					mutiCourseLayout.updateUI(courseList);
					mutiCourseLayout.setVisibility(View.VISIBLE);
					mutiCourseLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mutiCourseLayout.setVisibility(View.INVISIBLE);
						}
					});
				}

			}
		});
		
		// The unit is recorded on every period it covers, newest first.
		for (int i = start; i <= end; i++) {
			if(isThisWeek){
				matrix[i - 1][week - 1].add(0, cau);
			}else{
				matrix[i - 1][week - 1].add(0, cau);
			}
		}
	}

	

	@Override
	public void showFillPasswordDialog() {
		if (!isFinishing()) {
			jiaowuPasswordDialog.show();
		}
	}

	@Override
	public void savePassword(String password) {
		JiaowuPasswordDialog.saveLocalJiaowuPassWord(password);
	}

	@Override
	public void saveInfoToSP(String s) {
		// Stores the raw course-table string together with the save time in epoch milliseconds.
		SpUtil.saveString(SpKey.COURSE_TABLE_STRING, s);
		SpUtil.saveLong(SpKey.TOOL_KCB_INFO_TIME_LONG, System.currentTimeMillis());
	}
	@Override
	public void onBackPressed() {
		if (mutiCourseLayout.getVisibility() == View.VISIBLE) {
			mutiCourseLayout.setVisibility(View.GONE);
		}else if(timeRootLayout.getVisibility()==View.VISIBLE){
			hideTimeLayout();
		} else {
			super.onBackPressed();
		}
	}
}
