/*
 * Sorts course units for one week number. Units not held in that week come first, then units are
 * ordered by day of week, then by time slot. Any exception, such as an element that is not a
 * CourseAndUnit, is printed and the pair counts as equal.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import java.util.Comparator;

import me.lormetor.xiaoquan.model.CourseAndUnit;

public class CourseUnitComparator implements Comparator {
    int currentWeekNo;


    public CourseUnitComparator(int currentWeekNo) {
        super();
        this.currentWeekNo = currentWeekNo;
    }

    /**
     * @return int 返回-1 o1在o2前。返回 0 同等。返回1 o1在o2后
     */
    @Override
    public int compare(Object o1, Object o2) {
        try {
            CourseAndUnit cau1 = (CourseAndUnit) o1;
            CourseAndUnit cau2 = (CourseAndUnit) o2;
            // A unit held in the chosen week sorts after one that is not, so in ascending order
            // the current week's units end up last.
            boolean isThisWeekCau1 = cau1.getCourseUnit().isChoosedWeek(currentWeekNo);
            boolean isThisWeekCau2 = cau2.getCourseUnit().isChoosedWeek(currentWeekNo);
            if (isThisWeekCau1 && !isThisWeekCau2) {
                return 1;
            } else if (!isThisWeekCau1 && isThisWeekCau2) {
                return -1;
            }

            // 以下时间对比
            if (cau1.getCourseUnit().getDayOfWeek() != cau2.getCourseUnit().getDayOfWeek()) {
                return cau1.getCourseUnit().getDayOfWeek() > cau2.getCourseUnit().getDayOfWeek() ? 1 : -1;
            }
            // 以下周几相同
            if ((cau1.getCourseUnit().getStart() - cau2.getCourseUnit().getStart()) *
                    (cau1.getCourseUnit().getEnd() - cau2.getCourseUnit().getEnd()) > 0) {
                return cau1.getCourseUnit().getStart() < cau2.getCourseUnit().getStart() ? -1 : 1;
            }
            // 以下开始相同、结束相同或相互包含
            if (cau1.getCourseUnit().getStart() < cau2.getCourseUnit().getStart()) {
                return 1;
            } else if (cau1.getCourseUnit().getStart() > cau2.getCourseUnit().getStart()) {
                return -1;
            }
            if (cau1.getCourseUnit().getEnd() > cau2.getCourseUnit().getEnd()) {
                return 1;
            } else if (cau1.getCourseUnit().getEnd() < cau2.getCourseUnit().getEnd()) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
