/*
 * Part of the server stand-in (see StubServer): blogs, feed cards, comments, likes, collections, messages,
 * topics, search, sharing and reports (ugc/*, general/SearchResultGet, HotSearchKeyGet, ShareExtGet, ReportAdd)
 * and the social graph endpoints (sns/*).
 */
package stubs.server;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StubServer.ERROR;
import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.found;
import static stubs.server.StubServer.image;
import static stubs.server.StubServer.list;
import static stubs.server.StubServer.now;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.page;

class Social {
    /** Message types: @ in a blog, comment on a blog, repost, @ in a comment, reply, like of a blog, like of a comment. */
    static final int AT_BLOG = 1, COMMENT = 2, REPOST = 3, AT_COMMENT = 5, REPLY = 6, LIKE_BLOG = 8, LIKE_COMMENT = 10;
    static final Pattern MENTION = Pattern.compile("\\[a=(\\d+)\\]");

    final StubServer s;
    /** blogId → {blogId, authorId, content, imageList [url], topic, ext, transId, createTime, browseCount, transCount, hotRank, recRank} */
    final Map<Long, JSONObject> blogs = new LinkedHashMap<Long, JSONObject>();
    /** commentId → {commentId, blogId, authorId, objUserId, rootId, content, createtime} */
    final Map<Long, JSONObject> comments = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, Set<Long>> blogLikes = new HashMap<Long, Set<Long>>();
    final Map<Long, Set<Long>> commentLikes = new HashMap<Long, Set<Long>>();
    /** userId → (blogId → time collected) */
    final Map<Long, Map<Long, Long>> collections = new HashMap<Long, Map<Long, Long>>();
    /** {msgId, toUserId, fromUserId, type, blogId, newId, sourceId, createtime, read} */
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    /** name → {topicId, name, creatorId, briefIntro, detailIntro, topicType, hotRank, recRank, board, iconImage, bgImage, createtime} */
    final Map<String, JSONObject> topics = new LinkedHashMap<String, JSONObject>();
    /** "userId/topic" → time the user last opened the topic */
    final Map<String, Long> topicSeen = new HashMap<String, Long>();
    /** "giver/yyyyMMdd" → lollipops given that day */
    final Map<String, Integer> lollipops = new HashMap<String, Integer>();

    Social(StubServer s) {
        this.s = s;
        for (JSONObject t : list(s.seed, "topics")) {
            t.put("createtime", now());
            topics.put(t.getString("name"), t);
        }
        for (JSONObject b : list(s.seed, "blogs")) {
            JSONObject blog = obj("blogId", b.getLong("blogId"), "authorId", b.getLong("authorId"), "content", b.getString("content"),
                    "imageList", b.getJSONArray("imageList"), "topic", b.getString("topic"), "transId", 0L,
                    "createTime", now() - b.getLongValue("hoursAgo") * 3600000L, "browseCount", 0, "transCount", 0);
            blogs.put(blog.getLong("blogId"), blog);
        }
        for (JSONObject c : list(s.seed, "comments")) {
            c.put("createtime", now() - c.getLongValue("hoursAgo") * 3600000L);
            c.remove("hoursAgo");
            comments.put(c.getLong("commentId"), c);
        }
        routes(s.routes);
    }

    // ---------------------------------------------------------------- views

    List<JSONObject> blogsBy(long userId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject b : newestFirst()) {
            if (b.getLongValue("authorId") == userId) {
                out.add(b);
            }
        }
        return out;
    }

    List<JSONObject> newestFirst() {
        List<JSONObject> out = new ArrayList<JSONObject>(blogs.values());
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return out;
    }

    JSONObject author(JSONObject item, String key, JSONObject viewer) {
        JSONObject u = s.user(item.getLongValue(key));
        return u == null ? null : s.userView(u, viewer, false);
    }

    static Set<Long> set(Map<Long, Set<Long>> m, long key) {
        Set<Long> set = m.get(key);
        if (set == null) {
            m.put(key, set = new HashSet<Long>());
        }
        return set;
    }

    Map<Long, Long> collected(long userId) {
        Map<Long, Long> m = collections.get(userId);
        if (m == null) {
            collections.put(userId, m = new LinkedHashMap<Long, Long>());
        }
        return m;
    }

    /** Top-level comments of a blog (oldest first) or the replies under a top-level comment. */
    List<JSONObject> commentsUnder(long blogId, long rootId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : comments.values()) {
            if (c.getLongValue("blogId") == blogId && c.getLongValue("rootId") == rootId) {
                out.add(c);
            }
        }
        return out;
    }

    JSONObject blogView(JSONObject b, JSONObject viewer) {
        long id = b.getLongValue("blogId");
        long viewerId = viewer == null ? 0 : viewer.getLongValue("userId");
        JSONArray images = new JSONArray();
        for (Object url : b.getJSONArray("imageList")) {
            images.add(image("" + url));
        }
        List<JSONObject> preview = new ArrayList<JSONObject>();
        for (JSONObject c : commentsUnder(id, 0)) {
            if (preview.size() < 3) {
                preview.add(commentView(c, viewer, false));
            }
        }
        JSONObject topic = topics.get(b.getString("topic"));
        int commentCount = 0;
        for (JSONObject c : comments.values()) {
            commentCount += c.getLongValue("blogId") == id ? 1 : 0;
        }
        return obj("blogId", id, "content", b.getString("content"), "imageList", images, "imageThumbList", images,
                "browseCount", b.getIntValue("browseCount"), "transCount", b.getIntValue("transCount"),
                "commentCount", commentCount, "zanCount", set(blogLikes, id).size(),
                "isZaned", set(blogLikes, id).contains(viewerId) ? 1 : 0, "isCollected", collected(viewerId).containsKey(id) ? 1 : 0,
                "hotRank", b.getIntValue("hotRank"), "recRank", b.getIntValue("recRank"), "author", author(b, "authorId", viewer),
                "topic", topic == null ? obj("name", "") : topicView(topic, viewer, false), "ext", b.get("ext"),
                "externalCommentList", preview, "createTime", b.getLong("createTime"), "createtime", b.getLong("createTime"));
    }

    JSONObject commentView(JSONObject c, JSONObject viewer, boolean children) {
        long id = c.getLongValue("commentId");
        List<JSONObject> childList = new ArrayList<JSONObject>();
        for (JSONObject child : children ? commentsUnder(c.getLongValue("blogId"), id) : new ArrayList<JSONObject>()) {
            childList.add(commentView(child, viewer, false));
        }
        return obj("commentId", id, "content", c.getString("content"), "author", author(c, "authorId", viewer),
                "objUser", author(c, "objUserId", viewer), "likeCount", set(commentLikes, id).size(),
                "isLiked", set(commentLikes, id).contains(viewer == null ? 0L : viewer.getLong("userId")) ? 1 : 0,
                "createtime", c.getLong("createtime"), "createTime", c.getLong("createtime"), "childCommentList", childList);
    }

    List<JSONObject> blogsInTopic(String name) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject b : newestFirst()) {
            if (name.equals(b.getString("topic"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** withLast adds the latest blog of the topic (the discover board's preview). */
    JSONObject topicView(JSONObject t, JSONObject viewer, boolean withLast) {
        String name = t.getString("name");
        List<JSONObject> in = blogsInTopic(name);
        Long seen = viewer == null ? null : topicSeen.get(viewer.getLong("userId") + "/" + name);
        int fresh = 0;
        for (JSONObject b : in) {
            fresh += seen == null || b.getLongValue("createTime") > seen ? 1 : 0;
        }
        JSONObject v = obj("topicId", t.getLong("topicId"), "name", name, "creator", author(t, "creatorId", viewer),
                "hotRank", t.getIntValue("hotRank"), "recRank", t.getIntValue("recRank"), "briefIntro", t.getString("briefIntro"),
                "detailIntro", t.getString("detailIntro"), "topicType", t.getIntValue("topicType"), "createtime", t.getLong("createtime"),
                "createTime", t.getLong("createtime"), "blogCount", in.size(), "newContentCount", fresh,
                "iconImage", t.get("iconImage"), "bgImage", t.get("bgImage"));
        if (withLast && !in.isEmpty()) {
            v.put("lastBlog", blogView(in.get(0), viewer));
        }
        return v;
    }

    JSONObject topic(String name, long creatorId) {
        JSONObject t = topics.get(name);
        if (t == null) {
            t = obj("topicId", s.newId(), "name", name, "creatorId", creatorId, "briefIntro", "", "detailIntro", "",
                    "topicType", 0, "createtime", now());
            topics.put(name, t);
        }
        return t;
    }

    List<JSONObject> cards(List<JSONObject> blogList, JSONObject viewer, long lastId, long count) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject b : page(blogList, "blogId", lastId, count)) {
            out.add(obj("cardType", 1, "data", blogView(b, viewer)));
        }
        return out;
    }

    /** Blogs by likes + comments, the top three ranked 1..3. */
    List<JSONObject> hot() {
        List<JSONObject> out = newestFirst();
        final Map<Long, Integer> score = new HashMap<Long, Integer>();
        for (JSONObject b : out) {
            score.put(b.getLong("blogId"), set(blogLikes, b.getLongValue("blogId")).size()
                    + commentsUnder(b.getLongValue("blogId"), 0).size());
        }
        out.sort((a, b) -> score.get(b.getLong("blogId")) - score.get(a.getLong("blogId")));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("hotRank", i < 3 && score.get(out.get(i).getLong("blogId")) > 0 ? i + 1 : 0);
        }
        return out;
    }

    void message(long to, JSONObject from, int type, long blogId, long newId, long sourceId) {
        if (to != from.getLongValue("userId") && s.user(to) != null) {
            messages.add(0, obj("msgId", s.newId(), "toUserId", to, "fromUserId", from.getLong("userId"), "type", type,
                    "blogId", blogId, "newId", newId, "sourceId", sourceId, "createtime", now(), "read", false));
        }
    }

    void mentions(String content, JSONObject from, int type, long blogId, long sourceId) {
        Matcher m = MENTION.matcher(content);
        while (m.find()) {
            message(Long.parseLong(m.group(1)), from, type, blogId, 0, sourceId);
        }
    }

    /** The DCBlogMsg JSON; new/source objects are a blog or a comment according to the type. */
    JSONObject messageView(JSONObject m, JSONObject viewer) {
        int type = m.getIntValue("type");
        boolean newIsBlog = type == REPOST, sourceIsBlog = type == AT_BLOG || type == COMMENT || type == REPOST || type == LIKE_BLOG;
        JSONObject n = newIsBlog ? blogs.get(m.getLong("newId")) : comments.get(m.getLong("newId"));
        JSONObject src = sourceIsBlog ? blogs.get(m.getLong("sourceId")) : comments.get(m.getLong("sourceId"));
        return obj("msgId", m.getLong("msgId"), "blogId", m.getLong("blogId"), "type", type, "createtime", m.getLong("createtime"),
                "createTime", m.getLong("createtime"), "fromUser", author(m, "fromUserId", viewer),
                "newObject", n == null ? "" : JSON.toJSONString(newIsBlog ? blogView(n, viewer) : commentView(n, viewer, false)),
                "sourceObject", src == null ? "" : JSON.toJSONString(sourceIsBlog ? blogView(src, viewer) : commentView(src, viewer, false)));
    }

    List<JSONObject> messagesOf(JSONObject me, boolean likes, long lastId, long count) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject m : messages) {
            int type = m.getIntValue("type");
            if (m.getLongValue("toUserId") == me.getLongValue("userId") && (type == LIKE_BLOG || type == LIKE_COMMENT) == likes) {
                mine.add(m);
            }
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : page(mine, "msgId", lastId, count)) {
            m.put("read", true);
            out.add(messageView(m, me));
        }
        return out;
    }

    int unread(JSONObject me, boolean likes) {
        int n = 0;
        for (JSONObject m : messages) {
            int type = m.getIntValue("type");
            if (m.getLongValue("toUserId") == me.getLongValue("userId") && !m.getBooleanValue("read")
                    && (type == LIKE_BLOG || type == LIKE_COMMENT) == likes) {
                n++;
            }
        }
        return n;
    }

    static String text(String content) {
        try {
            String t = JSON.parseObject(content).getString("string");
            return t == null ? content : t;
        } catch (Exception e) {
            return content;
        }
    }

    JSONObject ext(String title, String content, String imageUrl, JSONObject doUrl, String outUrl) {
        return obj("extType", 101, "version", 1, "title", title, "content", content, "imageUrl", imageUrl, "imageShapeType", 0,
                "doUrl", doUrl, "outUrl", outUrl);
    }

    // ---------------------------------------------------------------- endpoints

    private void routes(Map<String, StubServer.Endpoint> r) {
        r.put("ugc/DCCardListGet", this::cardList);
        r.put("ugc/BlogAddWithExt", this::blogAdd);
        r.put("ugc/BlogDelete", c -> {
            JSONObject b = found(blogs.get(c.num("blogId", 0)), "无此动态");
            if (b.getLongValue("authorId") != c.me().getLongValue("userId")) {
                throw new Fail(ERROR, "抱歉,您没有权限删除该条动态", null);
            }
            long id = b.getLongValue("blogId");
            blogs.remove(id);
            blogLikes.remove(id);
            comments.values().removeIf(x -> x.getLongValue("blogId") == id);
            messages.removeIf(m -> m.getLongValue("blogId") == id);
            for (Map<Long, Long> m : collections.values()) {
                m.remove(id);
            }
            c.tip = "删除动态成功";
            return null;
        });
        r.put("ugc/BlogDetailGet", c -> {
            JSONObject b = found(blogs.get(c.num("blogId", 0)), "无此动态");
            b.put("browseCount", b.getIntValue("browseCount") + 1);
            return blogView(b, c.me());
        });
        r.put("ugc/BlogCommentAdd", this::commentAdd);
        r.put("ugc/DCBlogCommentListGet", c -> {
            JSONObject b = found(blogs.get(c.num("blogId", 0)), "无此动态");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject x : page(commentsUnder(b.getLongValue("blogId"), 0), "commentId", c.num("lastId", 0), c.num("objCount", 10))) {
                out.add(commentView(x, c.me(), true));
            }
            return out;
        });
        r.put("ugc/DCBlogCommentLikeAdd", c -> {
            JSONObject x = found(comments.get(c.num("commentId", 0)), "评论不存在");
            if (set(commentLikes, x.getLongValue("commentId")).add(c.me().getLong("userId"))) {
                message(x.getLongValue("authorId"), c.me(), LIKE_COMMENT, x.getLongValue("blogId"), 0, x.getLongValue("commentId"));
            }
            return null;
        });
        r.put("ugc/DCBlogCommentLikeDelete", c -> {
            JSONObject x = found(comments.get(c.num("commentId", 0)), "评论不存在");
            set(commentLikes, x.getLongValue("commentId")).remove(c.me().getLong("userId"));
            return null;
        });
        r.put("ugc/BlogZanAdd", c -> {
            JSONObject b = found(blogs.get(c.num("blogId", 0)), "无此动态");
            if (set(blogLikes, b.getLongValue("blogId")).add(c.me().getLong("userId"))) {
                message(b.getLongValue("authorId"), c.me(), LIKE_BLOG, b.getLongValue("blogId"), 0, b.getLongValue("blogId"));
            }
            return null;
        });
        r.put("ugc/BlogZanDelete", c -> {
            JSONObject b = found(blogs.get(c.num("blogId", 0)), "无此动态");
            set(blogLikes, b.getLongValue("blogId")).remove(c.me().getLong("userId"));
            return null;
        });
        r.put("ugc/DCBlogCollectionAdd", c -> {
            JSONObject b = found(blogs.get(c.num("blogId", 0)), "无此动态");
            collected(c.me().getLongValue("userId")).put(b.getLong("blogId"), now());
            c.tip = "收藏成功";
            return null;
        });
        r.put("ugc/DCBlogCollectionDelete", c -> {
            collected(c.me().getLongValue("userId")).remove(c.num("blogId", 0));
            c.tip = "已取消收藏";
            return null;
        });
        r.put("ugc/BlogMsgMissCountGet", c -> unread(c.me(), false));
        r.put("ugc/DCBlogMsgListGet", c -> {
            int zan = unread(c.me(), true);
            return obj("BlogMsgList", messagesOf(c.me(), false, c.num("lastId", 0), c.num("objCount", 8)), "NewZanCount", zan);
        });
        r.put("ugc/DCBlogZanListGet", c -> messagesOf(c.me(), true, c.num("lastId", 0), c.num("objCount", 10)));
        r.put("ugc/TopicGet", c -> {
            JSONObject t = found(topics.get(c.need("topic")), "话题不存在");
            topicSeen.put(c.me().getLong("userId") + "/" + t.getString("name"), now());
            return topicView(t, c.me(), true);
        });
        r.put("ugc/TopicBoardGet", c -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject t : topics.values()) {
                if (t.getBooleanValue("board")) {
                    out.add(topicView(t, c.me(), true));
                }
            }
            return out;
        });
        r.put("ugc/TopicJoinedListGet", c -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            List<String> names = new ArrayList<String>();
            for (JSONObject b : blogsBy(c.me().getLongValue("userId"))) {
                if (b.getString("topic") != null && topics.containsKey(b.getString("topic")) && !names.contains(b.getString("topic"))) {
                    names.add(b.getString("topic"));
                    out.add(topicView(topics.get(b.getString("topic")), c.me(), false));
                }
            }
            return out;
        });
        r.put("ugc/BlogTopicHotListGet", c -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject t : topics.values()) {
                all.add(topicView(t, c.me(), false));
            }
            all.sort((a, b) -> b.getIntValue("blogCount") != a.getIntValue("blogCount") ? b.getIntValue("blogCount") - a.getIntValue("blogCount")
                    : Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
            return page(all, "topicId", c.num("lastId", 0), c.num("objCount", 15));
        });
        r.put("general/SearchResultGet", this::search);
        r.put("general/HotSearchKeyGet", c -> s.seed.getString("hotSearchKey"));
        r.put("general/ShareExtGet", this::shareExt);
        r.put("general/ReportAdd", c -> {
            long type = c.num("type", 0), id = c.num("id", 0);
            if (type == 1) {
                found(blogs.get(id), "无此动态");
            }
            s.records.add(obj("kind", "report", "userId", c.me().get("userId"), "type", type, "id", id, "time", now()));
            c.tip = "举报成功";
            return null;
        });
        r.put("sns/FollowAdd", c -> {
            JSONObject me = c.me();
            JSONObject u = found(s.user(c.num("objId", 0)), "无该用户");
            if (u == me) {
                throw new Fail(ERROR, "不可以关注自己噢~", null);
            }
            if (s.follows(me.getLongValue("userId"), u.getLongValue("userId"))) {
                throw new Fail(ERROR, "你已经关注了TA", null);
            }
            s.follow(me.getLongValue("userId"), u.getLongValue("userId"));
            c.tip = "关注成功";
            return obj("ext", ext("我关注了你", "", null, StubServer.doUrl("do://jump/hp/one", me.get("userId")), null));
        });
        r.put("sns/FollowDelete", c -> {
            Map<Long, Long> m = s.follows.get(c.me().getLong("userId"));
            if (m != null) {
                m.remove(c.num("objId", 0));
            }
            c.tip = "取消关注成功";
            return null;
        });
        r.put("sns/FollowListGet", c -> {
            found(s.user(c.num("objId", 0)), "无该用户");
            List<JSONObject> list = s.followList(c.num("objId", 0), c.num("direction", 0));
            return s.userViews(page(list, "userId", c.num("lastId", 0), c.num("count", 20)), c.me());
        });
        r.put("sns/LollipopAdd", c -> {
            JSONObject me = c.me();
            JSONObject u = found(s.user(c.num("objId", 0)), "无该用户");
            if (u == me) {
                throw new Fail(ERROR, "不能送给自己哦", null);
            }
            String key = me.getLong("userId") + "/" + StubServer.today();
            int count = (int) Math.max(1, c.num("count", 1));
            int given = lollipops.containsKey(key) ? lollipops.get(key) : 0;
            int quota = s.seed.getIntValue("lollipopDailyQuota");
            if (given + count > quota) {
                throw new Fail(ERROR, "你今天的棒棒糖已全部送完", obj("lastCount", quota - given));
            }
            lollipops.put(key, given + count);
            u.put("lollipopCount", u.getIntValue("lollipopCount") + count);
            return obj("lastCount", quota - given - count,
                    "ext", ext("送了你一根棒棒糖", "", null, StubServer.doUrl("do://jump/hp/one", me.get("userId")), null));
        });
        r.put("sns/UserRemarkAdd", c -> {
            JSONObject u = found(s.user(c.num("objId", 0)), "无该用户");
            s.remarks.put(c.me().getLong("userId") + "/" + u.getLong("userId"), c.need("name"));
            c.tip = "添加备注成功";
            return null;
        });
    }

    private Object cardList(StubServer.Call c) {
        JSONObject me = c.me();
        long meId = me.getLongValue("userId");
        int type = (int) c.num("cardListType", 1);
        String param = c.text("param");
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (type == 2) {
            list = hot();
        } else if (type == 4) {
            list = blogsInTopic("" + param);
            topicSeen.put(meId + "/" + param, now());
        } else if (type == 5) {
            list = blogsBy(c.num("param", 0));
        } else if (type == 7) {
            final Map<Long, Long> mine = collected(meId);
            for (JSONObject b : blogs.values()) {
                if (mine.containsKey(b.getLong("blogId"))) {
                    list.add(b);
                }
            }
            list.sort((a, b) -> Long.compare(mine.get(b.getLong("blogId")), mine.get(a.getLong("blogId"))));
        } else {
            for (JSONObject b : newestFirst()) {
                JSONObject author = s.user(b.getLongValue("authorId"));
                boolean sameSchool = author != null && author.getLongValue("schoolId") == me.getLongValue("schoolId");
                boolean followed = b.getLongValue("authorId") == meId || s.follows(meId, b.getLongValue("authorId"));
                if (type == 3 ? followed : type == 6 ? !sameSchool : sameSchool) {
                    list.add(b);
                }
            }
        }
        List<JSONObject> out = cards(list, me, c.num("lastId", 0), c.num("objCount", 15));
        if (type == 1 && c.num("lastId", 0) == 0) {
            // The first page of the latest feed opens with the discover banners and the topic boards.
            out.add(0, obj("cardType", 3, "data", s.routes.get("ugc/TopicBoardGet").call(c)));
            out.add(0, obj("cardType", 4, "data", s.seed.getJSONObject("discovery").get("banner")));
        }
        return out;
    }

    private Object blogAdd(StubServer.Call c) {
        JSONObject me = c.me();
        String content = c.str("content") == null ? "" : c.str("content");
        JSONArray images = c.text("imageList") == null ? new JSONArray() : JSON.parseArray(c.text("imageList"));
        long transId = c.num("transId", 0);
        JSONObject source = transId > 0 ? found(blogs.get(transId), "原动态已被删除") : null;
        if (text(content).trim().isEmpty() && images.isEmpty() && source == null) {
            throw new Fail(ERROR, "内容不能为空", null);
        }
        JSONObject b = obj("blogId", s.newId(), "authorId", me.getLong("userId"), "content", content, "imageList", images,
                "transId", transId, "createTime", now(), "browseCount", 0, "transCount", 0);
        if (c.text("ext") != null) {
            b.put("ext", JSON.parseObject(c.text("ext")));
        }
        if (c.text("topic") != null) {
            b.put("topic", topic(c.text("topic").trim(), me.getLongValue("userId")).getString("name"));
        }
        blogs.put(b.getLong("blogId"), b);
        if (source != null) {
            source.put("transCount", source.getIntValue("transCount") + 1);
            message(source.getLongValue("authorId"), me, REPOST, transId, b.getLongValue("blogId"), transId);
        }
        mentions(content, me, AT_BLOG, b.getLongValue("blogId"), b.getLongValue("blogId"));
        c.tip = "发布成功";
        return b.getLong("blogId");
    }

    private Object commentAdd(StubServer.Call c) {
        JSONObject me = c.me();
        JSONObject b = found(blogs.get(c.num("blogId", 0)), "无该动态");
        String content = c.need("content");
        JSONObject parent = c.num("commentId", 0) > 0 ? found(comments.get(c.num("commentId", 0)), "评论不存在") : null;
        long rootId = parent == null ? 0 : parent.getLongValue("rootId") > 0 ? parent.getLongValue("rootId") : parent.getLongValue("commentId");
        long objUserId = c.num("objUserId", parent != null ? parent.getLongValue("authorId") : b.getLongValue("authorId"));
        JSONObject x = obj("commentId", s.newId(), "blogId", b.getLong("blogId"), "authorId", me.getLong("userId"),
                "objUserId", objUserId, "rootId", rootId, "content", content, "createtime", now());
        comments.put(x.getLong("commentId"), x);
        if (parent != null) {
            message(objUserId, me, REPLY, b.getLongValue("blogId"), x.getLongValue("commentId"), parent.getLongValue("commentId"));
        } else {
            message(b.getLongValue("authorId"), me, COMMENT, b.getLongValue("blogId"), x.getLongValue("commentId"), b.getLongValue("blogId"));
        }
        mentions(content, me, AT_COMMENT, b.getLongValue("blogId"), x.getLongValue("commentId"));
        c.tip = "评论成功";
        return x.getLong("commentId");
    }

    private Object search(StubServer.Call c) {
        JSONObject me = c.me();
        String key = c.str("string") == null ? "" : c.str("string");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        long type = c.num("searchType", 1);
        if (type == 1) {
            for (JSONObject b : newestFirst()) {
                if (text(b.getString("content")).contains(key)) {
                    hits.add(b);
                }
            }
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject b : page(hits, "blogId", c.num("lastId", 0), c.num("objCount", 10))) {
                out.add(blogView(b, me));
            }
            return out;
        } else if (type == 2) {
            for (JSONObject t : topics.values()) {
                if (t.getString("name").contains(key)) {
                    hits.add(topicView(t, me, false));
                }
            }
            return page(hits, "topicId", c.num("lastId", 0), c.num("objCount", 10));
        }
        for (JSONObject u : s.users.values()) {
            if (("" + u.getString("nickName")).contains(key) || ("" + u.getString("realName")).contains(key)) {
                hits.add(u);
            }
        }
        return s.userViews(page(hits, "userId", c.num("lastId", 0), c.num("objCount", 10)), me);
    }

    private Object shareExt(StubServer.Call c) {
        JSONObject config = s.seed.getJSONObject("appConfig");
        String pre = config.getString("sharePreUrl");
        long type = c.num("type", 0);
        if (type == 1) {
            JSONObject b = found(blogs.get(c.num("id", 0)), "无此动态");
            JSONObject author = s.user(b.getLongValue("authorId"));
            JSONArray images = b.getJSONArray("imageList");
            return ext(author == null ? "校圈动态" : author.getString("nickName"), text(b.getString("content")),
                    images.isEmpty() ? config.getString("appLogoUrl") : images.getString(0),
                    StubServer.doUrl("do://jump/blog/one", b.get("blogId")), pre + "blog=" + b.get("blogId"));
        } else if (type == 3) {
            JSONObject u = found(s.user(c.num("id", 0)), "无该用户");
            JSONObject head = u.getJSONObject("headImage");
            return ext(u.getString("nickName") + "的主页", u.getString("intro"), head == null ? config.getString("appLogoUrl") : head.getString("imageUrl"),
                    StubServer.doUrl("do://jump/hp/one", u.get("userId")), pre + "user=" + u.get("userId"));
        } else if (type == 5) {
            return ext("校圈", "校园里的社交圈,快来加入吧", config.getString("appLogoUrl"), StubServer.doUrl("do://nothing"),
                    config.getString("homePageUrl"));
        }
        throw new Fail(ERROR, "参数有误", null);
    }
}
