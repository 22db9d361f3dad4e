/*
 * Part of the server stand-in (see StubServer): services, news and organisations (service/*), the school's
 * academic system answered from the seed's students (course tables, exams, grades, roll books), course groups
 * (academic/*), and forms and receipts (form/*).
 */
package stubs.server;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.ERROR;
import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.found;
import static stubs.server.StubServer.list;
import static stubs.server.StubServer.now;
import static stubs.server.StubServer.obj;

class Campus {
    final StubServer s;
    /** userId → the course ids of the table imported from the academic system */
    final Map<Long, List<Long>> tables = new HashMap<Long, List<Long>>();
    /** courseId → app users whose imported table has the course */
    final Map<Long, Set<Long>> members = new HashMap<Long, Set<Long>>();
    /** "userId/courseId" → {block, isInGroup} */
    final Map<String, JSONObject> courseFlags = new HashMap<String, JSONObject>();
    final Map<Long, JSONObject> forms = new LinkedHashMap<Long, JSONObject>();
    /** receiptId → {receiptId, userId, formId, itemList, rsuRecordList} */
    final Map<Long, JSONObject> receipts = new LinkedHashMap<Long, JSONObject>();

    Campus(StubServer s) {
        this.s = s;
        for (JSONObject f : list(s.seed, "forms")) {
            f.put("createTime", now());
            f.put("updateTime", now());
            forms.put(f.getLong("formId"), f);
        }
        routes(s.routes);
    }

    // ---------------------------------------------------------------- views

    JSONObject course(long courseId, long groupkey) {
        for (JSONObject c : list(s.seed, "courses")) {
            if (c.getLongValue("courseId") == courseId || groupkey != 0 && c.getLongValue("groupkey") == groupkey) {
                return c;
            }
        }
        return null;
    }

    JSONObject flags(JSONObject user, long courseId) {
        String key = user.getLong("userId") + "/" + courseId;
        if (!courseFlags.containsKey(key)) {
            courseFlags.put(key, obj("block", false, "isInGroup", 0));
        }
        return courseFlags.get(key);
    }

    Set<Long> membersOf(long courseId) {
        if (!members.containsKey(courseId)) {
            members.put(courseId, new LinkedHashSet<Long>());
        }
        return members.get(courseId);
    }

    /** The course's group chat members: app users with the course in their table who joined its group. */
    List<Long> groupMembers(long courseId) {
        List<Long> ids = new ArrayList<Long>();
        for (Long id : membersOf(courseId)) {
            if (flags(s.user(id), courseId).getIntValue("isInGroup") == 1) {
                ids.add(id);
            }
        }
        return ids;
    }

    JSONObject courseView(JSONObject course, JSONObject viewer) {
        JSONObject v = new JSONObject(course);
        List<JSONObject> memberList = new ArrayList<JSONObject>();
        List<JSONObject> teacherList = new ArrayList<JSONObject>();
        for (Long id : groupMembers(course.getLongValue("courseId"))) {
            JSONObject u = s.user(id);
            (u.getIntValue("userType") == 3 ? teacherList : memberList).add(s.userView(u, viewer, false));
        }
        v.put("memberList", memberList);
        v.put("teacherList", teacherList);
        v.put("memberCount", memberList.size() + teacherList.size());
        v.putAll(flags(viewer, course.getLongValue("courseId")));
        return v;
    }

    /** The CourseTable JSON of a user's imported table; week 1 began weeksBeforeNow weeks ago on a Monday. */
    JSONObject table(JSONObject user) {
        JSONObject term = s.seed.getJSONObject("term");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        cal.add(Calendar.DAY_OF_MONTH, -7 * term.getIntValue("weeksBeforeNow"));
        long start = cal.getTimeInMillis();
        List<JSONObject> courses = new ArrayList<JSONObject>();
        for (Long id : tables.get(user.getLong("userId"))) {
            courses.add(courseView(course(id, 0), user));
        }
        return obj("startDate", start, "endDate", start + (7L * term.getIntValue("weekCount") - 1) * 86400000L,
                "year", term.getString("year"), "term", term.getIntValue("term"), "courseList", courses,
                "timeList", s.seed.getJSONArray("times"));
    }

    JSONObject formView(JSONObject f, JSONObject viewer) {
        JSONObject v = new JSONObject(f);
        v.remove("creatorId");
        JSONArray items = new JSONArray();
        for (JSONObject item : list(f, "itemList")) {
            JSONObject i = new JSONObject(item);
            i.put("optionList", JSON.toJSONString(item.getJSONArray("optionList") == null ? new JSONArray() : item.getJSONArray("optionList")));
            items.add(i);
        }
        v.put("itemList", items);
        v.put("creator", s.userView(s.user(f.getLongValue("creatorId")), viewer, false));
        return v;
    }

    List<JSONObject> formsBy(long userId, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject f : forms.values()) {
            if (f.getLongValue("creatorId") == userId) {
                out.add(formView(f, viewer));
            }
        }
        return out;
    }

    /** The academic record behind the credentials sent with an academic-tool call. */
    JSONObject student(StubServer.Call c) {
        return s.academicLogin(c, 0, c.me().getLongValue("schoolId"), "" + c.text("funcId"), c.str("funcPassword"));
    }

    // ---------------------------------------------------------------- endpoints

    private void routes(Map<String, StubServer.Endpoint> r) {
        r.put("service/ServiceDiscoveryListGet", c -> {
            c.me();
            JSONObject d = new JSONObject(s.seed.getJSONObject("discovery"));
            JSONArray banners = new JSONArray();
            for (JSONObject b : list(d, "banner")) {
                JSONObject banner = new JSONObject(b);
                if (b.get("data") != null) {
                    banner.put("data", JSON.toJSONString(b.get("data")));
                }
                banners.add(banner);
            }
            d.put("banner", banners);
            return d;
        });
        r.put("service/ServiceMyListGet", c -> {
            c.me();
            return s.seed.getJSONArray("myServices");
        });
        r.put("service/NewsListGet", c -> {
            c.me();
            return s.seed.getJSONArray("news");
        });
        r.put("service/OrganizationListGet", c -> {
            JSONObject me = c.me();
            JSONArray out = new JSONArray();
            JSONArray names = s.seed.getJSONArray("orgCategories");
            for (int i = 0; i < names.size(); i++) {
                List<JSONObject> orgs = new ArrayList<JSONObject>();
                for (JSONObject u : s.users.values()) {
                    if (u.getIntValue("userType") == 2 && u.getInteger("orgCategory") != null && u.getIntValue("orgCategory") == i
                            && u.getLongValue("schoolId") == me.getLongValue("schoolId")) {
                        orgs.add(s.userView(u, me, false));
                    }
                }
                out.add(obj("category", names.getString(i), "list", orgs));
            }
            return out;
        });
        r.put("service/ExamInfoGet", c -> obj("info", student(c).getJSONArray("exams")));
        r.put("service/GradeInfoGet", c -> obj("info", student(c).getJSONArray("grades")));
        r.put("academic/CourseTableGet", c -> {
            JSONObject me = c.me();
            if (c.text("funcPassword") != null) {
                List<Long> ids = student(c).getJSONArray("courses").toList(Long.class);
                if (tables.containsKey(me.getLong("userId"))) {
                    for (Long id : tables.get(me.getLong("userId"))) {
                        membersOf(id).remove(me.getLong("userId"));
                    }
                }
                for (Long id : ids) {
                    membersOf(id).add(me.getLong("userId"));
                }
                tables.put(me.getLong("userId"), ids);
                c.tip = "课程表导入成功";
            } else if (!tables.containsKey(me.getLong("userId"))) {
                throw new Fail(ERROR, "请输入教务系统密码导入课程表", null);
            }
            return table(me);
        });
        r.put("academic/CourseGet", c -> courseView(found(course(c.num("courseId", -1), c.num("groupkey", 0)), "无该课程"), c.me()));
        r.put("academic/CourseBlockUpdate", c -> {
            JSONObject course = found(course(c.num("courseId", -1), 0), "无该课程");
            flags(c.me(), course.getLongValue("courseId")).put("block", c.num("isblock", 0) == 1);
            return null;
        });
        r.put("academic/CourseRecordIsInGroupUpdate", c -> {
            JSONObject course = found(course(c.num("courseId", -1), 0), "无该课程");
            int in = c.num("isInGroup", 0) == 1 ? 1 : 0;
            flags(c.me(), course.getLongValue("courseId")).put("isInGroup", in);
            c.tip = in == 1 ? "已加入课程群" : "已退出课程群";
            return null;
        });
        r.put("academic/CourseMemberListGet", c -> {
            JSONObject course = found(course(c.num("courseId", -1), 0), "无该课程");
            List<JSONObject> users = new ArrayList<JSONObject>();
            for (Long id : groupMembers(course.getLongValue("courseId"))) {
                users.add(s.user(id));
            }
            return s.userViews(users, c.me());
        });
        r.put("academic/CourseRollbookGet", c -> {
            c.me();
            JSONObject course = found(course(c.num("courseId", -1), 0), "无该课程");
            List<JSONObject> roll = new ArrayList<JSONObject>();
            for (JSONObject st : list(s.seed, "students")) {
                if (st.getIntValue("userType") == 1 && st.getJSONArray("courses").contains(course.getInteger("courseId"))) {
                    JSONObject major = new JSONObject();
                    s.fillDept(major, 0, st.getLongValue("majorId"));
                    roll.add(obj("className", st.getString("className"), "major", major.getString("majName"), "name", st.getString("name"),
                            "retake", 0, "funcId", st.getString("funcId")));
                }
            }
            return obj("courseId", course.get("courseId"), "code", course.get("code"), "name", course.get("name"), "memberList", roll);
        });
        r.put("form/FormListGet", c -> obj("data", formsBy(c.num("objId", 0), c.me())));
        r.put("form/FormGet", c -> formView(found(forms.get(c.num("formId", 0)), "表单不存在"), c.me()));
        r.put("form/ReceiptAdd", this::receiptAdd);
        r.put("form/ReceiptGet", c -> {
            JSONObject me = c.me();
            JSONObject rc = found(receipts.get(c.num("receiptId", 0)), "回执不存在");
            JSONObject form = forms.get(rc.getLong("formId"));
            if (rc.getLongValue("userId") != me.getLongValue("userId") && form.getLongValue("creatorId") != me.getLongValue("userId")) {
                throw new Fail(ERROR, "无权查看该回执", null);
            }
            JSONObject v = new JSONObject(rc);
            v.remove("userId");
            v.put("user", s.userView(s.user(rc.getLongValue("userId")), me, false));
            return v;
        });
    }

    private Object receiptAdd(StubServer.Call c) {
        JSONObject me = c.me();
        JSONObject form = found(forms.get(c.num("formId", 0)), "表单不存在");
        Map<Long, String> sent = new HashMap<Long, String>();
        JSONArray given = c.text("itemList") == null ? new JSONArray() : JSON.parseArray(c.text("itemList"));
        for (int i = 0; i < given.size(); i++) {
            sent.put(given.getJSONObject(i).getLong("formItemId"), given.getJSONObject(i).getString("data"));
        }
        JSONArray items = new JSONArray();
        for (JSONObject item : list(form, "itemList")) {
            String data = sent.get(item.getLong("formItemId"));
            if (item.getIntValue("must") == 1 && (data == null || data.trim().isEmpty() || data.trim().equals("[]"))) {
                throw new Fail(ERROR, "请填写必填项:" + item.getString("name"), null);
            }
            items.add(obj("receiptItemId", s.newId(), "formItemId", item.getLong("formItemId"), "data", data == null ? "" : data));
        }
        JSONObject state = list(form, "receiptStateList").get(0);
        JSONArray records = new JSONArray();
        records.add(obj("rsuRecordId", s.newId(), "reason", "", "receiptState", state, "createTime", now()));
        JSONObject rc = obj("receiptId", s.newId(), "userId", me.getLong("userId"), "formId", form.getLong("formId"),
                "itemList", items, "rsuRecordList", records, "createTime", now());
        receipts.put(rc.getLong("receiptId"), rc);
        form.put("unreadCount", form.getIntValue("unreadCount") + 1);
        c.tip = "提交成功";
        return rc.getLong("receiptId");
    }
}
