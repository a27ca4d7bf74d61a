/*
 * Drives the visit part of the enterprise detail screen for enterprise 1001 through a HostDriver,
 * then checks the screen text, the list adapter and the stub server's visits table. The store
 * starts with two visits for 1001, and the tests count and index from that. Where a test needs
 * paging or a visit with no companions, it inserts extra rows before opening the screen.
 * HostStandIn supplies the location and can be set to fail the next location request.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntVisitInfo;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 3: an enterprise's visits, a page at a time, and a new visit with its aim, remark, location and
 * companions.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

    /**
     * Replaced in setUp before every test.
     */
    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    private void addCompanion(String keyword) {
        // Opens the companion picker, searches the keyword and picks result row 1.
        host.tap("tv_add_entourage").type("et_search", keyword).tap("tv_search").tapRow("lv_search_result", 1);
    }

    @Test
    public void aVisitSavedWithTwoCompanionsIsListedFirst() {
        // Opens the new-visit form from the detail screen, picks an aim and writes a remark before
        // adding two companions.
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_add_visit_record")
                .tap("tv_visit_aim").tap("业务推广")
                .type("edit_remark", "讨论ETC办卡");
        addCompanion("刘");
        addCompanion("赵");
        host.tap("btn_save");

        assertTrue(host.top() instanceof EntInfoActivity);
        String texts = host.texts();
        // startsWith with the offset of the first visit line checks that the saved visit's lines
        // come first, so the list is newest first. The visitors line names the creator and then
        // both companions in pick order.
        int first = texts.indexOf("tv_visit_content: ");
        assertTrue(texts, texts.startsWith("tv_visit_content: 讨论ETC办卡\ntv_visit_purpose: 业务推广\n"
                + "tv_visit_visitors: 张伟 (10001) 刘洋 (10101) 赵磊 (10201) ", first));
        JsonObject visit = StubServer.store().where("visits", "entId", 1001).get(2);
        assertEquals(HostStandIn.ADDRESS, visit.get("address").getAsString());
        assertEquals("[\"5001\",\"5002\"]", visit.get("accompanies").toString());
    }

    @Test
    public void companionsSkipADuplicateAndTheAddControlHidesAtThree() {
        // Picking the same person twice shows the same toast but lists them once. After three
        // distinct companions the add control is GONE, so no fourth can be picked.
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_add_visit_record");
        addCompanion("刘");
        addCompanion("刘");
        assertEquals(Arrays.asList("已选择：刘洋", "已选择：刘洋"), host.newToasts());
        addCompanion("赵");
        addCompanion("孙");
        String texts = host.texts();
        assertTrue(texts, texts.contains("tv_name: 刘洋(10101)\ntv_name: 赵磊(10201)\ntv_name: 孙婷(10302)\n"));
        assertEquals(View.GONE, host.top().findViewById(R.id.tv_add_entourage).getVisibility());
    }

    @Test
    public void theFormChecksTheAimTheLocationAndASearchThatFindsNobody() {
        host.open("epp_ent_detail", "ent_id=1001");
        // Set before the form opens, so the location fails and a save that already has an aim is
        // refused. The store still holds only the two visits.
        HostStandIn.setNextLocationFails();
        host.tap("tv_add_visit_record").tap("btn_save");
        assertEquals(Arrays.asList("请选择拜访目的"), host.newToasts());
        host.tap("tv_visit_aim").tap("客户维护").tap("btn_save");
        assertEquals(Arrays.asList("未获取到位置，请重新定位"), host.newToasts());
        assertEquals(2, StubServer.store().where("visits", "entId", 1001).size());

        // A search with no match shows an empty-result message.
        host.tap("tv_add_entourage").type("et_search", "王").tap("tv_search");
        assertTrue(host.texts().contains("没有找到相关员工"));
        // the keyboard's search key searches as well, and a pull searches the last keyword again
        host.type("et_search", "刘").ime("et_search");
        assertTrue(host.texts().contains("刘洋"));
        // Dragging the result list down runs the search again with the last keyword.
        host.drag("lv_search_result", 10, 100, 400, 400);
        assertTrue(host.texts().contains("刘洋(10101)"));
    }

    @Test
    public void visitsComeFifteenAPageNewestFirstAndTheFooterStopsAtTheLastPage() {
        // Fifteen extra visits one minute apart, so visit 15 is the newest.
        for (int i = 1; i <= 15; i++) {
            StubServer.store().insert("visits", JsonParser.parseString("{\"entId\": 1001, \"purpose\": 301, \"content\": \"第"
                    + i + "次\", \"address\": \"张江\", \"time\": " + (1720000000000L + i * 60000L)
                    + ", \"creatorId\": \"20001\", \"accompanies\": []}").getAsJsonObject());
        }
        // The first page holds 15 rows, newest first, which leaves the two original visits for the
        // next page.
        host.open("epp_ent_detail", "ent_id=1001");
        ListView list = (ListView) host.find("lv_vist_records");
        assertEquals(15, visitRows(list));
        assertEquals("第15次", visit(list, 0));

        // a next page that fails (the server is down) is asked for again at the next scroll
        StubServer.stop();
        scrollToEnd(list);
        StubServer.start();
        scrollToEnd(list);
        assertEquals(17, visitRows(list));
        assertEquals("介绍ETC业务", visit(list, 16));
        scrollToEnd(list);
        assertEquals(17, visitRows(list));
    }

    @Test
    public void aVisitWithoutVisitorsShowsNoneInAReusedRow() {
        // A visit inserted with no companions.
        StubServer.store().insert("visits", JsonParser.parseString("{\"entId\": 1001, \"purpose\": 301, \"content\": \"电话回访\", "
                + "\"address\": \"张江\", \"time\": 1720000000000, \"creatorId\": \"29999\", \"accompanies\": []}").getAsJsonObject());
        host.open("epp_ent_detail", "ent_id=1001");
        ListView list = (ListView) host.find("lv_vist_records");
        int first = list.getHeaderViewsCount();
        // The row at first + 1 is built fresh and then passed back as convertView for position
        // first. The adapter must therefore clear the visitors text that the other visit left in
        // it.
        View row = list.getAdapter().getView(first, list.getAdapter().getView(first + 1, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_visit_visitors)).getText().toString());
    }

    /** Drags the list well past its end, as a fling to the bottom does. */
    private void scrollToEnd(ListView list) {
        // Scrolling back a little first makes a list that is already at the end still move. After
        // that it scrolls down, at most 200 steps, until the last item is visible, then lets the
        // driver settle.
        list.scrollListBy(-100);
        for (int i = 0; i < 200 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(400);
        }
        host.settle();
    }

    /** The visits the list holds (without its header rows and footer). */
    private static int visitRows(ListView list) {
        // Header and footer views are counted by getCount, so they are taken off.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String visit(ListView list, int n) {
        // Position n counts from the first visit, after the header rows.
        return ((EntVisitInfo) list.getItemAtPosition(list.getHeaderViewsCount() + n)).content;
    }
}
