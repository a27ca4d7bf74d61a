package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static com.solnorix.stubs.launcher.HostDriver.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmSearchParams;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.SearchHistoryCache;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 33 to 35: my customers with the sort, relation and filter panels, the enterprise search with
 * its history, and the search-conditions page; the last two pages are opened by the host by class.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseCustomJobsTest {

    private static final String LIST = MyEnterpriseCustomActivity.class.getName();
    private static final String CONDITIONS = EnterpriseSelectConditionActivity.class.getName();
    private static final String SHANGHAI = "上海顺畅物流有限公司";
    private static final String NANJING = "南京金陵货运有限公司";
    private static final String HANGZHOU = "杭州西湖快运有限公司";

    private HostDriver host;

    @Before
    public void setUp() {
        // These caches are process-wide singletons. Clearing them keeps one test's filters,
        // dictionary and history from changing the next test's list.
        EntCrmSearchParams.clearInstance();
        EntCrmDictCache.clearInstance();
        SearchHistoryCache.getInstance(RuntimeEnvironment.getApplication()).getHistory().clear();
        host = new HostDriver();
    }

    /** The names the list of the top page holds, in order. */
    private List<String> names() {
        ListView list = (ListView) host.find("rv_enterprise_list");
        List<String> names = new ArrayList<>();
        // Header and footer views are skipped, so getItemAtPosition returns only
        // MyEnterpriseCustom rows.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((MyEnterpriseCustom) list.getItemAtPosition(i)).name);
        }
        return names;
    }

    /** Pulls the list down past its header and lets go. */
    private void pullDown() {
        host.drag("rv_enterprise_list", 10, 100, 400, 400);
    }

    /** Flings the list up to its end. */
    private void scrollToEnd() {
        // A fast drag with a short end step acts as a fling and reaches the footer, which asks for
        // the next page.
        host.drag("rv_enterprise_list", 280, 200, 120, 40, 40);
    }

    @Test
    public void job33_theListShowsTheStoredEnterprisesAndATypeOrRegionFilterNarrowsIt() {
        host.open(LIST);
        assertEquals(asList(SHANGHAI, NANJING, HANGZHOU), names());

        host.tap("ll_screen").tap("专线").tap("tv_confirm");
        assertEquals(asList(SHANGHAI, HANGZHOU), names());

        // a region is a removable chip; the same region again is refused
        HostStandIn.setNextRegion(310115);
        host.tap("ll_screen").tap("tv_select_region");
        assertTrue(host.texts().contains("tv_condition: 浦东新区"));
        // The same region is queued again, so the second pick is a duplicate and gets refused.
        HostStandIn.setNextRegion(310115);
        host.tap("tv_select_region");
        assertEquals(asList(text(R.string.label_select_custom_already_existence)), host.newToasts());
        host.tap("tv_confirm");
        assertEquals(asList(SHANGHAI), names());

        host.tapRow("rv_enterprise_list", 1);
        assertTrue(host.top() instanceof EntInfoActivity);
        assertTrue(host.texts().contains("tv_ac_name: " + SHANGHAI));
    }

    @Test
    public void job33_sortRelationAndTheFilterPanelsTagReloadTheList() {
        host.open(LIST).tap("ll_sort").tapRow("lv_list", 0);
        assertEquals(asList(SHANGHAI, HANGZHOU, NANJING), names());

        host.tap("ll_custom_relation").tapRow("lv_list", 2);
        assertEquals(asList(SHANGHAI), names());

        // the tag picked in the filter panel is kept on confirm
        host.tap("ll_screen").tap("我收集的").tap("tv_confirm");
        assertEquals(asList(HANGZHOU), names());
    }

    /** Scrolls the list up a little, then to its end, and does not wait for the page asked for. */
    private void scrollDown() {
        ListView list = (ListView) host.find("rv_enterprise_list");
        list.scrollListBy(-100);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(400);
        }
    }

    /** Sixteen more enterprises, 测试物流1 to 16. */
    private static void addSixteen() {
        for (int i = 1; i <= 16; i++) {
            JsonObject ent = new JsonObject();
            ent.addProperty("name", "测试物流" + i);
            StubServer.store().insert("enterprises", ent);
        }
    }

    @Test
    public void job33_pagesOfFifteenLoadMoreAtTheFooterAndPullingDownReloads() {
        addSixteen();
        host.open(LIST);
        // The three stored enterprises plus sixteen make 19, so the first page stops at 15.
        assertEquals(15, names().size());

        // a new intent from the host, while page 2 is on its way, starts the list again at page 1
        scrollDown();
        // The late page 2 of the earlier load must be dropped. If it were kept, the count below
        // would show duplicates instead of 19.
        new Instrumentation().callActivityOnNewIntent(host.top(), new Intent());
        host.settle();
        scrollDown();
        host.settle();
        assertEquals(19, names().size());

        JsonObject ent = new JsonObject();
        ent.addProperty("name", "新收集物流");
        StubServer.store().insert("enterprises", ent);
        // Pages end up as 15 + 5 = 20 rows. The newly inserted enterprise is last, at index 19.
        pullDown(); // back to the top
        pullDown();
        assertEquals(15, names().size());
        scrollToEnd();
        assertEquals("新收集物流", names().get(19));
    }

    @Test
    public void job33_aRegistrationOrACorrectionShowsInTheListAndRowsCallOrCollect() {
        host.open(LIST).tapRow("rv_enterprise_list", 2).tap("tv_account_info").tap("tv_relate_account")
                .type("et_search", "通达").tap("tv_search").tap(text(R.string.ac_info_bind_str)).back().back();
        assertTrue(host.top() instanceof MyEnterpriseCustomActivity);
        // the bind page announces the registration before its answer comes, so the list is pulled:
        // the first pull brings the list back to its top, the second reloads it
        pullDown();
        pullDown();
        // The row shows the registered label only after the reload, because the announcement
        // arrived before the server changed.
        assertTrue(host.texts().contains("tv_ep_name: " + NANJING + "\ntv_label_registered: 已注册"));

        host.tapRow("rv_enterprise_list", 2).tap("企业信息").tap("tv_edit")
                .type("et_ent_name", "南京金陵货运集团").tap("btn_save_base_info_bottom").back();
        assertEquals(asList(SHANGHAI, "南京金陵货运集团", HANGZHOU), names());

        // the call icon offers the company phone and the contacts
        host.tap("iv_call");
        assertTrue(host.texts().contains("tv_name: 王建国（老板）"));
        host.tap("iv_call_phone");
        assertTrue(HostStandIn.getOpenedUrls().toString().contains("021-50001234"));

        host.tap("tv_collect_custom_info");
        assertTrue(host.top() instanceof NewCollectEntInfoActivity);
    }

    @Test
    public void job34_aKeywordFindsByPartOfTheNameAndTheOpenedResultStaysInTheHistory() {
        host.open(LIST).tap("right");
        assertTrue(host.top() instanceof SearchEntListActivity);

        host.ime("et_search_text");
        assertEquals(asList(text(R.string.toast_input_keyword_search)), host.newToasts());

        host.type("et_search_text", "金陵").ime("et_search_text");
        assertEquals(asList(NANJING), names());
        host.tapRow("rv_enterprise_list", 1);
        assertTrue(host.texts().contains("tv_ac_name: " + NANJING));

        host.back().type("et_search_text", "物流");
        // The history shows the opened result, even though it does not contain the new keyword.
        assertTrue(host.texts().contains("tv_search_name: " + NANJING));
        host.tapRow("lv_search_history", 0);
        assertTrue(host.top() instanceof EntInfoActivity);
        assertTrue(host.texts().contains("tv_ac_name: " + NANJING));
    }

    @Test
    public void job34_aSearchRunAgainWhileThePageAfterIsComingStartsFromTheTop() {
        addSixteen();
        host.open(LIST).tap("right").type("et_search_text", "物流").ime("et_search_text");
        scrollDown(); // asks for page 2, which is still on its way when the search runs again
        host.ime("et_search_text");
        scrollDown();
        host.settle();
        // 17 is the sixteen 测试物流 entries plus the one stored name containing 物流. A stale page 2
        // would raise it.
        assertEquals(17, names().size());
    }

    @Test
    public void job35_theConditionsPageWritesTheSearchParamsTheListThenUses() {
        // Searching with an empty box leaves the conditions page open.
        host.open(LIST).open(CONDITIONS).tap("tv_search");
        assertTrue(host.top() instanceof EnterpriseSelectConditionActivity);

        HostStandIn.setNextRegion(310115);
        host.tap("车队").tap("重点客户").tap("tv_select_region");
        assertTrue(host.texts().contains("tv_condition: 浦东新区"));
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof MyEnterpriseCustomActivity);
        pullDown();
        // The conditions page only writes the search params. The list applies them on its next
        // reload, which is why the pull comes first.
        assertEquals(asList(SHANGHAI), names());

        host.open(CONDITIONS).type("et_search", "西湖").tap("tv_search");
        pullDown();
        assertEquals(asList(HANGZHOU), names());

        host.open(CONDITIONS);
        // The keyword stays in the search params and shows as a condition chip when the page is
        // opened again.
        assertTrue(host.texts().contains("tv_condition: 西湖"));

        // 重置 clears a tag just picked
        host.tap("潜在客户").tap("tv_reset").tap("tv_confirm");
        pullDown();
        assertEquals(asList(SHANGHAI, NANJING, HANGZHOU), names());
    }
}
