/*
 * Part of the server stand-in (see StubServer): blogs, feed cards, comments, likes, collections, messages,
 * topics, search and sharing (ugc/*, general/Search*, ShareExtGet) and the social graph (sns/*).
 */
package stubs.server;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Social {
    final StubServer s;

    Social(StubServer s) {
        this.s = s;
    }

    List<JSONObject> blogsBy(long userId) {
        return new ArrayList<JSONObject>();
    }
}
