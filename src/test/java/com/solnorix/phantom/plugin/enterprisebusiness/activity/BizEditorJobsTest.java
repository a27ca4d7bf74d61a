/*
 * Drives the enterprise business plug-in's editor pages for transport lines, fleet, ETC usage and
 * extended information through HostDriver. HostDriver opens a page by route name, enterprise id
 * and business code, taps and types by view id name or shown text, and returns the page's view
 * texts. After each save the test reads the stored record back from StubServer through bizData and
 * bizRecords, which ties every form action to what the server holds. Each
 * HostStandIn.setNextRegion call comes just before the tap that picks a region, and the saved ids
 * follow the value it was given.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static com.solnorix.stubs.launcher.HostDriver.bizData;
import static com.solnorix.stubs.launcher.HostDriver.bizRecords;
import static com.solnorix.stubs.launcher.HostDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.BizDomain;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Jobs 8, 9, 10 and 21: transport lines, fleet, ETC usage and extended information, each opened by
 * its route with the enterprise and the business code.
 */
@RunWith(RobolectricTestRunner.class)
public class BizEditorJobsTest {

    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    @Test
    public void job8_transportLinesAreAddedChangedAndDeleted() {
        // Enterprise 1001 with code 701 starts with two stored lines, and both are checked here by
        // their destination and staging texts.
        String shown = host.openBiz("edit_transport_line", 1001, "701").texts();
        assertTrue(shown, shown.contains("tv_destination: 南京市") && shown.contains("tv_staging: 苏州市"));
        assertTrue(shown.contains("tv_destination: 杭州市"));

        host.tap("tv_add_transeportline");
        // A new line is refused first for lacking a start and then, after tv_from, for lacking a
        // destination. Only after both are picked does the save go through.
        host.tapShows("tv_save_transport_line", R.string.publish_depart_hint);
        HostStandIn.setNextRegion(3201);
        host.tap("tv_from");
        host.tapShows("tv_save_transport_line", R.string.label_destination_hint);
        // Picking 330106 is expected to store endCityId 3301 and endProvinceId 33, as checked
        // below.
        HostStandIn.setNextRegion(330106);
        host.tap("tv_destination");
        HostStandIn.setNextRegion(3205);
        host.tap("tv_add_staging_post").tap("tv_save_transport_line");
        shown = host.texts();
        assertTrue(shown, shown.contains("tv_from: 南京市\n→\ntv_destination: 杭州市\ntv_staging: 苏州市"));
        // The added line is the third record, at index 2, after the two stored at open.
        JsonObject added = bizRecords(1001, "701").get(2).getAsJsonObject("bizData");
        assertEquals(3301, added.get("endCityId").getAsLong());
        assertEquals(33, added.get("endProvinceId").getAsLong());

        host.tap("tv_modify");
        HostStandIn.setNextRegion(1101);
        // Only the destination is changed to 1101. The start shown before it stays, and 1101
        // becomes the stored endCityId.
        host.tap("tv_destination").tap("tv_save_transport_line");
        assertTrue(host.texts().contains("tv_from: 上海市\n→\ntv_destination: 北京市"));
        assertEquals(1101, bizData(1001, "701").get("endCityId").getAsLong());

        host.tap("tv_delete").tap(text(R.string.confirm));
        shown = host.texts();
        assertFalse(shown, shown.contains("北京市"));
        // Deleting one of three lines leaves two records.
        assertEquals(2, bizRecords(1001, "701").size());
    }

    @Test
    public void job8_addingIsHiddenAtTenLinesAndShownAgainAfterADelete() {
        // Eight added lines plus the two already stored make ten, and at ten the add button is
        // expected to be GONE.
        for (int i = 0; i < 8; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("entId", 1001);
            line.addProperty("bizCode", "701");
            line.add("bizData", JsonParser.parseString("{\"beginProvinceId\":11,\"endProvinceId\":32}"));
            StubServer.store().insert(BizDomain.RECORDS, line);
        }
        View add = host.openBiz("edit_transport_line", 1001, "701").top().findViewById(R.id.tv_add_transeportline);
        assertEquals(View.GONE, add.getVisibility());

        // One delete brings the count down to nine, and the same add view becomes visible again
        // without reopening the page.
        host.tap("tv_delete").tap(text(R.string.confirm));
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(9, bizRecords(1001, "701").size());
    }

    @Test
    public void job8_aChangedLineStillNeedsItsStart() {
        JsonObject line = new JsonObject();
        line.addProperty("entId", 1002);
        line.addProperty("bizCode", "701");
        // A record with only an end. Saving a change to it without a start is refused, and
        // beginCityId stays unwritten.
        line.add("bizData", JsonParser.parseString("{\"endProvinceId\":32,\"endCityId\":3201}"));
        StubServer.store().insert(BizDomain.RECORDS, line);
        host.openBiz("edit_transport_line", 1002, "701").tap("tv_modify");
        host.tapShows("tv_save_transport_line", R.string.publish_depart_hint);
        assertFalse(bizData(1002, "701").has("beginCityId"));

        HostStandIn.setNextRegion(3101);
        host.tap("tv_from").tap("tv_save_transport_line");
        assertEquals(3101, bizData(1002, "701").get("beginCityId").getAsLong());
    }

    @Test
    public void job9_fleetShowsTheStoredRecordAndASavedChange() {
        String shown = host.openBiz("edit_fleet_info", 1001, "702").texts();
        assertTrue(shown, shown.contains("edit_own_car: 20") && shown.contains("edit_car_max_length: 17.5"));
        assertTrue(shown.contains("edit_remark: 以冷链车为主"));

        // An empty own-car count is refused, and so is a length ending in a dot. The attached-car
        // count may be left empty.
        host.type("edit_own_car", "");
        host.tapShows("btn_save", R.string.flee_info_car_tip);
        host.type("edit_own_car", "30").type("edit_car_max_length", "13.");
        host.tapShows("btn_save", R.string.toast_input_right_car_length);
        host.type("edit_car_max_length", "13").type("edit_attach_car_num", "").type("edit_remark", "新增冷藏车").tap("btn_save");
        // A null top means the page closed after saving. A single record means the save updated
        // the stored record rather than adding one.
        assertNull(host.top());
        assertEquals(1, bizRecords(1001, "702").size());

        shown = host.openBiz("edit_fleet_info", 1001, "702").texts();
        assertTrue(shown, shown.contains("edit_own_car: 30") && shown.contains("edit_car_max_length: 13"));
        // The cleared attached-car count no longer shows its old value of 5.
        assertTrue(!shown.contains("edit_attach_car_num: 5") && shown.contains("edit_remark: 新增冷藏车"));
    }

    @Test
    public void job10_etcUsageShowsTheStoredRecordAndASavedChange() {
        String shown = host.openBiz("edit_etc_usage_info", 1001, "703").texts();
        assertTrue(shown, shown.contains("edit_expense_num: 12000.5") && shown.contains("tv_etc_card_type: 记账卡"));
        // With the charge-card answer set to no, the deposit field is not among the shown views.
        assertTrue(shown.contains("tv_use_charge_card: 否") && !shown.contains("et_deposit"));

        host.type("edit_expense_num", "");
        host.tapShows("tv_save", R.string.etc_expense_tip);
        host.type("edit_expense_num", "88.");
        host.tapShows("tv_save", R.string.toast_etc_expense_tip);
        // Choosing the stored-value card and answering yes to the charge card brings up
        // et_minimum_rate and et_deposit. A rate that is just a dot is refused.
        host.type("edit_expense_num", "8800.5").tap("tv_etc_card_type").tap("储值卡")
                .tap("tv_use_charge_card").tap("是").type("et_minimum_rate", ".");
        host.tapShows("tv_save", R.string.toast_input_right_number);
        host.type("et_minimum_rate", "0.6").type("et_deposit", "1").tap("tv_save");
        assertNull(host.top());

        shown = host.openBiz("edit_etc_usage_info", 1001, "703").texts();
        assertTrue(shown, shown.contains("edit_expense_num: 8800.5") && shown.contains("tv_etc_card_type: 储值卡"));
        assertTrue(shown.contains("et_minimum_rate: 0.6") && shown.contains("et_deposit: 1"));
    }

    @Test
    public void job10_aNewEtcRecordNeedsBothChoicesAndReopensWithoutACardType() {
        // Enterprise 1002 has no ETC record yet, so the first save asks for the ETC-card choice
        // and the next one for the charge-card choice.
        host.openBiz("edit_etc_usage_info", 1002, "703").type("edit_expense_num", "100");
        host.tapShows("tv_save", R.string.toast_choose_use_etc_card);
        host.tap("tv_is_use_etc").tap("是");
        host.tapShows("tv_save", R.string.toast_choose_use_charge_card);
        host.tap("tv_use_charge_card").tap("否").tap("tv_save");
        assertNull(host.top());
        // No card type is chosen, so none is stored. On reopening, the typed 100 comes back as
        // 100.0.
        assertFalse(bizData(1002, "703").has("cardType"));

        String shown = host.openBiz("edit_etc_usage_info", 1002, "703").texts();
        assertTrue(shown, shown.contains("tv_is_use_etc: 是") && shown.contains("edit_expense_num: 100.0"));

        host.tap("tv_is_use_etc").tap("否").tap("tv_save");
        // Answering no and saving stores userEtcCard as false.
        assertFalse(bizData(1002, "703").get("userEtcCard").getAsBoolean());
    }

    @Test
    public void job21_aRecordWithoutDataIsFilledInAndANumberThatCannotBeReadIsRefused() {
        JsonObject record = new JsonObject();
        record.addProperty("entId", 1002);
        record.addProperty("bizCode", "713");
        // The record exists, but its bizData is JSON null. The page still opens, and saving fills
        // the record in.
        record.add("bizData", JsonNull.INSTANCE);
        StubServer.store().insert(BizDomain.RECORDS, record);
        host.openBiz("extend_info", 1002, "713").type("et_freight", ".");
        host.tapShows("btn_save", R.string.toast_input_right_number);
        host.type("et_freight", "2.5").type("et_warehouse_scale", "12.5");
        // 12.5 is refused for the warehouse scale even though 2.5 was accepted for the freight.
        // The whole number 300 is then stored as storageArea.
        host.tapShows("btn_save", R.string.toast_input_right_number);
        host.type("et_warehouse_scale", "300").tap("btn_save");
        assertNull(host.top());
        assertEquals(300, bizData(1002, "713").get("storageArea").getAsInt());
    }

    @Test
    public void job21_extendInfoIsSavedAndTheDetailPageFollows() {
        String shown = host.open("epp_ent_detail", "ent_id=1001").tap("企业信息").texts();
        // The detail page shows the freight with two decimals (3.50), while the editor below shows
        // 3.5.
        assertTrue(shown, shown.contains("tv_freight: 3.50") && shown.contains("tv_logistical_software: 自有系统"));

        shown = host.openBiz("extend_info", 1001, "713").texts();
        assertTrue(shown, shown.contains("et_freight: 3.5") && shown.contains("tv_other: 有停车场  有仓库\n"));

        host.tap("tv_logistical_software").tap("第三方TMS").tap("无").tap("ERP系统");
        // This mix of software choices is refused with toast_size_software, and the shown value
        // stays as it was.
        host.tapShows("btn_confirm", R.string.toast_size_software);
        assertTrue(host.texts().contains("tv_logistical_software: 自有系统\n"));

        host.tap("tv_logistical_software").tap("自有系统").tap("第三方TMS").tap("ERP系统").tap("btn_confirm")
                .type("et_freight", "4.25").tap("btn_save");
        // The final choice of two systems is stored as the software ids [502,505]. The detail page
        // shows their names joined by a slash.
        assertEquals("[502,505]", bizData(1001, "713").get("software").toString());

        shown = host.texts();
        // After the save, the top page is EntInfoActivity and it already shows the new freight and
        // software.
        assertTrue(shown, shown.contains("== page EntInfoActivity") && shown.contains("tv_freight: 4.25") && shown.contains("tv_logistical_software: 第三方TMS/ERP系统"));
    }
}
