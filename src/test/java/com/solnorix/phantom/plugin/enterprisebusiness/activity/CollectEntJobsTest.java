/*
 * Covers collecting enterprises: correcting an existing one, creating a new one, the form's
 * checks, a name that another enterprise already holds, and the list of business items still to be
 * gathered. Each test drives the pages through HostDriver and then checks both the shown texts and
 * the records StubServer holds (enterprises, contacts, entImages, business records). GraphicsMode
 * NATIVE makes Robolectric draw with real graphics, which lets the type grid be laid out. Toasts
 * are read through newToasts, and some tests call it once beforehand and ignore the result so that
 * only later toasts are compared.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntItemInfo;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.BizDomain;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 5, 6 and 7: correct a collected enterprise, collect a new one, and see which of its business
 * items are still missing.
 * Drawn natively, as the start command draws: the type grid is laid out as a user sees it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectEntJobsTest {

    /**
     * The new-collect page is opened by its class name rather than by a route.
     */
    private static final String NEW_COLLECT = NewCollectEntInfoActivity.class.getName();

    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    /**
     * Opens the contact editor from the phone row, fills in the mobile and the name, picks the
     * contact type by its shown text and saves.
     */
    private void addContact(String mobile, String name, String type) {
        host.tap("tv_ent_tel").type("et_mobile", mobile).type("et_contact", name).tap(type).tap("btn_save");
    }

    /**
     * The image records stored for an enterprise, read directly from the store.
     */
    private static List<JsonObject> images(long entId) {
        return StubServer.store().where("entImages", "entId", entId);
    }

    @Test
    public void aCorrectionShowsOnTheDetailPage() {
        host.open("epp_ent_detail", "ent_id=1001").tap("企业信息").tap("tv_edit")
                .type("et_ent_name", "上海顺畅物流集团")
                .tap("ll_ent_type").tap("货代").tap("btn_ok");
        // The next region picked is 3205. It shows up as the region name on the detail page and
        // leaves countyId at -1 in the stored record.
        HostStandIn.setNextRegion(3205);
        host.tap("ll_ent_place").tap("tv_choose_address")
                .type("et_doorplate", "5号楼101室").type("et_enterprise_tel", "50009999")
                .type("edit_one_year_income", "888.1234").type("edit_one_year_income", "888.123456");
        addContact("13900009999", "周敏", "调度");
        // Tapping img_licence adds a single image, which is stored with type 4.
        host.tap("img_licence").tap("btn_save_base_info_bottom");

        assertTrue(host.top() instanceof EntInfoActivity);
        assertEquals(Arrays.asList("修改成功"), host.newToasts());
        String texts = host.texts();
        assertTrue(texts, texts.contains("tv_ac_name: 上海顺畅物流集团\ntv_label_registered: 已注册\ntv_type_label: 专线 货代 车队 \n"
                + "tv_company_address: " + HostStandIn.ADDRESS));
        // The area code 021 is joined to the typed number, giving 021-50009999 on the detail page.
        assertTrue(texts, texts.contains("tv_ep_region: 苏州市\n门牌号\ntv_doorplate: 5号楼101室\n公司电话\ntv_ent_tel: 021-50009999\n"));
        assertTrue(texts, texts.contains("李芳（财务）\n13900001002\n周敏（调度）\n13900009999\n"));
        assertEquals(1, images(1001).size());
        assertEquals(4, images(1001).get(0).get("type").getAsInt());
        assertEquals(-1, StubServer.store().find("enterprises", "id", 1001).get("countyId").getAsLong());
        assertTrue(host.tap("tv_edit").texts().contains("edit_one_year_income: 888.1234\n"));
    }

    @Test
    public void aNewEnterpriseIsSavedWithItsContactAndPhotoAndOpensOnItsDetailPage() {
        host.open(NEW_COLLECT).type("et_ent_name", "苏州新达物流有限公司")
                .tap("ll_ent_type").tap("专线").tap("btn_ok").tap("ll_ent_place");
        addContact("13900007777", "吴刚", "老板");
        host.tap("img_store").tap("btn_save_base_info_bottom");
        // Saving a new enterprise closes the page.
        assertNull(host.top());

        JsonObject ent = StubServer.store().find("enterprises", "name", "苏州新达物流有限公司");
        long id = ent.get("id").getAsLong();
        // The new record carries a creator name that the form never asked for.
        assertEquals("张伟", ent.get("creatorName").getAsString());
        assertEquals(1, images(id).size());
        String texts = host.open("epp_ent_detail", "ent_id=" + id).tap("企业信息").texts();
        assertTrue(texts, texts.contains("tv_ac_name: 苏州新达物流有限公司\ntv_label_registered: 未注册\ntv_type_label: 专线"));
        assertTrue(texts, texts.contains("tv_ep_region: 东城区\n"));
        assertTrue(texts, texts.contains("吴刚（老板）\n13900007777\n"));
    }

    @Test
    public void aNameAnotherEnterpriseHoldsBringsUpThatOne() {
        host.open(NEW_COLLECT).type("et_ent_name", "南京金陵货运有限公司")
                .tap("ll_ent_type").tap("专线").tap("btn_ok").tap("ll_ent_place").tap("btn_save_base_info_bottom");
        String texts = host.texts();
        assertTrue(texts, texts.contains("tv_ent_name: 南京金陵货运有限公司\ntv_ent_creator_time: 该企业已由赵磊于2024-04-08 14:20采集\n"));
        assertEquals(1, StubServer.store().where("enterprises", "name", "南京金陵货运有限公司").size());

        // Renaming enterprise 1001 to the same name is refused the same way: the page stays and
        // the stored name is unchanged.
        host.tap("确定").open("epp_ent_detail", "ent_id=1001").tap("企业信息").tap("tv_edit")
                .type("et_ent_name", "南京金陵货运有限公司").tap("btn_save_base_info_bottom");
        assertTrue(host.top() instanceof UpdateCollectedEntInfoActivity);
        assertTrue(host.texts().contains("tv_ent_creator_time: 该企业已由赵磊于2024-04-08 14:20采集\n"));
        assertEquals("上海顺畅物流有限公司", StubServer.store().find("enterprises", "id", 1001).get("name").getAsString());
    }

    @Test
    public void theFormChecksNameTypePlacePhoneAndTheContactMobile() {
        // Each save here is refused in turn: no name, no type, no place, a number without an area
        // code, and an area code without a number. The expected toasts follow that order.
        host.open(NEW_COLLECT).tap("btn_save_base_info_bottom")
                .type("et_ent_name", "杭州远达物流").tap("btn_save_base_info_bottom")
                .tap("ll_ent_type").tap("专线").tap("btn_ok").tap("btn_save_base_info_bottom")
                .tap("ll_ent_place").type("et_enterprise_tel", "88001234").tap("btn_save_base_info_bottom")
                .type("et_enterprise_tel", "").type("et_enterprise_tel_area_code", "0571").tap("btn_save_base_info_bottom");
        assertEquals(Arrays.asList("请输入企业名称", "请选择企业类型", "请选择企业所在地", "请填写区号", "请填写电话号码"),
                host.newToasts());

        // An empty mobile and then a seven-digit one are both refused. The contact page stays open
        // and no enterprise is stored.
        host.tap("tv_ent_tel").tap("btn_save").type("et_mobile", "1390000").tap("btn_save");
        assertEquals(Arrays.asList("请输入手机号", "手机号格式不正确"), host.newToasts());
        assertTrue(host.top() instanceof AddEntMobileActivity);
        assertNull(StubServer.store().find("enterprises", "name", "杭州远达物流"));
    }

    @Test
    public void missingItemsAreListedAndTheMarkerFollowsAnItemGatheredInItsEditor() {
        // Gives enterprise 1002 an empty record for every item with a direct_uri except code 701,
        // so transport lines is the item left without a record.
        for (JsonObject item : StubServer.store().list(BizDomain.ITEMS)) {
            String bizCode = item.get("bizCode").getAsString();
            if (item.has("direct_uri") && !"701".equals(bizCode)) {
                StubServer.store().insert(BizDomain.RECORDS, JsonParser.parseString("{\"entId\": 1002, \"bizCode\": \""
                        + bizCode + "\", \"bizData\": {}}").getAsJsonObject());
            }
        }
        Activity detail = host.open("epp_ent_detail", "ent_id=1002").top();
        View marker = detail.findViewById(R.id.view_wait_complete_tag);
        // The marker is visible while some item is still ungathered.
        assertEquals(View.VISIBLE, marker.getVisibility());

        host.tap("tv_wait_complete_info");
        ListView list = (ListView) host.find("lv_list");
        EntItemInfo transportLine = item(list, "运输线路");
        assertFalse(transportLine.isGather);
        assertTrue(item(list, "企业扩展信息").isGather);

        // Tapping the item asks the host to open the transport-line editor, passing the enterprise
        // id and the business code in its query.
        host.tap("运输线路");
        assertTrue(HostStandIn.getOpenedUrls().toString(),
                HostStandIn.getOpenedUrls().contains("wlqq://activity/edit_transport_line?key_ent_id=1002&key_biz_type=701"));
        HostStandIn.setNextRegion(3201);
        host.tap("tv_add_transeportline").tap("tv_from");
        HostStandIn.setNextRegion(3101);
        // After a line is saved and the page goes back, the same list row shows as gathered and
        // the detail page's marker is hidden, with no reopening.
        host.tap("tv_destination").tap("tv_save_transport_line").back();

        assertTrue(host.top() instanceof PerfectEntInfoActivity);
        assertTrue(item(list, "运输线路").isGather);
        assertEquals(View.GONE, marker.getVisibility());
    }

    /**
     * Finds a list row by its dictName and fails the test when no row matches.
     */
    private static EntItemInfo item(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof EntItemInfo && name.equals(((EntItemInfo) row).dictName)) {
                return (EntItemInfo) row;
            }
        }
        throw new AssertionError("no item " + name);
    }
}
