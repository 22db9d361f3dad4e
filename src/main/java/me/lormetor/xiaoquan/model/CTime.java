package me.lormetor.xiaoquan.model;

/**
 * One period of the course table. Times are "H:mm"; for the afternoon and night (type 1, 2) the
 * hour is on a 12-hour clock, so "2:00" means 14:00.
 */
public class CTime extends DoObject {
    private String startTime;
    private String endTime;
    private Integer type; // 0 上午 / 1 下午 / 2 晚上

    public String getStartTime() {
        return tokay(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return tokay(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return tokay(type);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** The start on a 24-hour clock, e.g. "14:00". */
    public String getStartTimeStr() {
        return to24(getStartTime());
    }

    /** The end on a 24-hour clock. */
    public String getEndTimeStr() {
        return to24(getEndTime());
    }

    private String to24(String time) {
        String[] hm = time.split(":");
        // Afternoon and night add 12 to the hour, so "2:00" with type 1 gives "14:00". The minutes
        // are kept as written, and a time with no colon throws on hm[1].
        int hour = Integer.parseInt(hm[0]) + (getType() > 0 ? 12 : 0);
        return hour + ":" + hm[1];
    }
}
