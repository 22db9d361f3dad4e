/*
 * Part of the server stand-in (see StubServer): services, news, organisations, the academic system's data
 * (course tables, exams, grades, roll books), course groups, forms and receipts.
 */
package stubs.server;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Campus {
    final StubServer s;

    Campus(StubServer s) {
        this.s = s;
    }

    List<JSONObject> formsBy(long userId, JSONObject viewer) {
        return new ArrayList<JSONObject>();
    }
}
