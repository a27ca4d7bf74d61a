/*
 * Drives the enterprise oil screens under Robolectric through a HostDriver, then checks both what
 * the screens show and what the stub server's store holds. setUp gives each test a new driver. The
 * helpers query the store for stations, open the oil-use form by its business route, fill the
 * shared tail of the station form and read ticked boxes. Each test is a script of taps and typing
 * in the order a user would take. The validation tests tap save after adding each field, so the
 * toasts they collect show the order of the checks.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static com.solnorix.stubs.launcher.HostDriver.bizRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Refuel;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.OilSubmissionDomain;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 11, 12, 13 and 38: the oil use of an enterprise, its station submissions (list, detail,
 * delete, add and change with the similar-station lookup) and the oil channel form.
 */
@RunWith(RobolectricTestRunner.class)
public class OilJobsTest {

    /**
     * Replaced in setUp before every test, so no two tests share a driver.
     */
    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    /**
     * Every station submission whose companyId equals the given enterprise. Tests use its size to
     * see what a save, copy or delete left in the store.
     */
    private static List<JsonObject> stations(long entId) {
        return StubServer.store().where(OilSubmissionDomain.STATIONS, "companyId", entId);
    }

    /**
     * Finds one station by its exact name. The tests read a null result as the station being gone
     * from the store.
     */
    private static JsonObject station(String name) {
        return StubServer.store().find(OilSubmissionDomain.STATIONS, "name", name);
    }

    /**
     * Opens the oil-use form through the host's business route with business code 704. bizRecords
     * is later queried with the same enterprise and code.
     */
    private void openOil(long entId) {
        host.openBiz("edit_oil_info", entId, "704");
    }

    /** On the add/change screen: every field after the name and region. */
    private void fillStation(String price) {
        host.tap("tv_choose_address")
                .tap("tv_energy").tap("柴油")
                .type("et_oil_unit_price", price).type("et_cooper_price", "6.9").type("et_oil_need_amount", "2000")
                .tap("tv_oil_brand").tap("中石化")
                .tap("tv_oil_cooper").tap("未合作");
    }

    /** The names of the ticked boxes of a check-box group. */
    private String checked(String containerId) {
        // Each child of the group must hold a view with id check_box, otherwise isChecked is
        // called on null. The result is List.toString, for example "[A, B]", so callers compare it
        // as a plain string.
        List<String> names = new ArrayList<>();
        ViewGroup group = (ViewGroup) host.find(containerId);
        for (int i = 0; i < group.getChildCount(); i++) {
            CheckBox box = (CheckBox) group.getChildAt(i).findViewById(R.id.check_box);
            if (box.isChecked()) {
                names.add(box.getText().toString());
            }
        }
        return names.toString();
    }

    private void assertToasts(String... expected) {
        // Compares the driver's new toasts with the expected messages as ordered lists, so both
        // the count and the order must match.
        assertEquals(Arrays.asList(expected), host.newToasts());
    }

    @Test
    public void job11_oilUseIsSavedThenShownAgainAndEdited() {
        // First pass, on an enterprise with no oil record. A successful save closes the form, so
        // top() is null, and exactly one 704 record exists afterwards.
        openOil(1001);
        host.type("edit_oil_fee", "12000.5")
                .tap("tv_choose_ticket").tap("有")
                .tap("tv_choose_cooperation").tap("无")
                .tap("tv_choose_operated").tap("是")
                .type("edit_oil_car", "8")
                .type("et_explain", "夜间加油为主")
                .type("et_preferential_strategy", "每升优惠0.3元")
                .tap("加油站").tap("油卡").tap("自有车辆")
                .tap("tv_save");
        assertNull(host.top());
        List<JsonObject> records = bizRecords(1001, "704");
        assertEquals(1, records.size());
        JsonObject data = records.get(0).getAsJsonObject("bizData");
        // A delta of 0 works because 12000.5 is exact as a double.
        assertEquals(12000.5, data.get("oilAmount").getAsDouble(), 0);
        // The two ticked channel boxes are stored as a JSON array of two ids.
        assertEquals("[1501,1502]", data.get("oilChannel").toString());

        // Reopening loads the saved record back into the form. Each expected "id: text" line is
        // matched with its trailing newline, so a shorter value cannot pass as a prefix, for
        // example "8" against "80".
        openOil(1001);
        String page = host.texts();
        for (String line : new String[] {"edit_oil_fee: 12000.5", "tv_choose_ticket: 有", "tv_choose_cooperation: 无",
                "tv_choose_operated: 是", "edit_oil_car: 8", "et_explain: 夜间加油为主", "et_preferential_strategy: 每升优惠0.3元"}) {
            assertTrue(page, page.contains(line + "\n"));
        }
        // Both check-box groups must come back ticked from the saved record: two channels and one
        // customer attribute.
        assertEquals("[加油站, 油卡]", checked("cb_use_oil_container"));
        assertEquals("[自有车辆]", checked("cb_container"));
        // Typing eleven digits leaves "123456789", so the vehicle field keeps at most nine
        // characters.
        assertTrue(host.type("edit_oil_car", "12345678901").texts().contains("edit_oil_car: 123456789\n"));
        // A second save updates the record in place: there is still one record, now with 10
        // vehicles, and the customer attribute that was not touched is kept.
        host.type("edit_oil_car", "10").tap("tv_save");
        records = bizRecords(1001, "704");
        assertEquals(1, records.size());
        assertEquals(10, records.get(0).getAsJsonObject("bizData").get("oilVehicle").getAsInt());
        assertEquals("[1401]", records.get(0).getAsJsonObject("bizData").get("customerAttr").toString());
    }

    @Test
    public void job11_eachCheckShowsItsMessageInOrder() {
        // Each save adds one more field and moves validation one check on. Price comes first:
        // "12." is refused as malformed and "12" passes. The three yes/no choices, the vehicle
        // count, the channel and the customer attribute follow, eight messages in all.
        openOil(1001);
        host.tap("tv_save");
        host.type("edit_oil_fee", "12.").tap("tv_save");
        host.type("edit_oil_fee", "12").tap("tv_save");
        host.tap("tv_choose_ticket").tap("有").tap("tv_save");
        host.tap("tv_choose_cooperation").tap("有").tap("tv_save");
        host.tap("tv_choose_operated").tap("否").tap("tv_save");
        host.type("edit_oil_car", "3").tap("tv_save");
        host.tap("自建油库").tap("tv_save");
        assertToasts("请输入油价", "请输入正确的油价", "请选择是否需要开票", "请选择是否需要合作",
                "请选择是否接受私营油站", "请输入用油车辆数", "请选择用油渠道", "请选择客户属性");
        // A failed check keeps the form on top and writes no record.
        assertTrue(host.top() instanceof OilInfoActivity);
        assertTrue(bizRecords(1001, "704").isEmpty());
    }

    @Test
    public void job12_listShowsStatusDetailShowsCauseOrStaffAndDeleteLowersTheCount() {
        // Enterprise 1002 starts with two stored stations, and the form's summary counts them.
        openOil(1002);
        assertTrue(host.texts().contains("tv_station_submit: 已提报油站2个"));
        host.tap("rl_oil_station_submit");
        String list = host.texts();
        assertTrue(list, list.contains("tv_oil_name: 中山路民营加油站\ntv_submit_status: 审核驳回\n"));
        assertTrue(list, list.contains("tv_oil_name: 玄武中石化加油站\ntv_submit_status: 审核通过\n"));
        assertTrue(list, list.contains("tv_energy_type: 柴油\ntv_oil_cooper: 洽谈中\ntv_oil_price: 7.2元/升\n"
                + "tv_oil_region: 玄武区\ntv_oil_time: 2024-05-02\n"));

        // Row 1 is the rejected station: its detail shows the reject reason and no follow-up line.
        // Row 2, the approved one, shows the follow-up and no reason.
        host.tapRow("lv_list_view", 1);
        String detail = host.texts();
        assertTrue(host.top() instanceof OilSubmitDetailActivity);
        assertTrue(detail, detail.contains("tv_input_oil_name: 中山路民营加油站"));
        assertTrue(detail, detail.contains("tv_reject_reason: 地址不详细，请补充门牌号"));
        assertFalse(detail, detail.contains("tv_follow_up_name"));
        host.back().tapRow("lv_list_view", 2);
        detail = host.texts();
        assertTrue(detail, detail.contains("tv_input_oil_name: 玄武中石化加油站"));
        assertTrue(detail, detail.contains("tv_follow_up_name: 跟进人：李强"));
        assertFalse(detail, detail.contains("tv_reject_reason"));

        // Delete asks for confirmation. Confirming removes only that station, from both the store
        // and the list.
        host.back().tap("删除").tap("确定");
        assertNull(station("中山路民营加油站"));
        assertNotNull(station("玄武中石化加油站"));
        assertFalse(host.texts().contains("中山路民营加油站"));
        // Going back refreshes the form's count from two to one.
        host.back();
        assertTrue(host.texts().contains("tv_station_submit: 已提报油站1个"));
    }

    @Test
    public void job12_aStationGoneFromTheServerShowsTheFailureAndClosesItsDetail() {
        openOil(1002);
        host.tap("rl_oil_station_submit");
        // The station leaves the store after the list has loaded but before its row is tapped, so
        // the detail request fails. Its dialog's OK button returns to the list.
        StubServer.store().remove(OilSubmissionDomain.STATIONS, "name", "中山路民营加油站");
        host.tapRow("lv_list_view", 1);
        String detail = host.texts();
        assertTrue(detail, detail.contains(HostDriver.text(R.string.oil_submit_detail_fail)));
        host.tap(HostDriver.text(R.string.ok));
        assertTrue(host.top() instanceof OilSubmitListActivity);
    }

    @Test
    public void job13_twoStationsAddedAreListedOneIsChangedAndTheCountFollows() {
        openOil(1001);
        host.tap("rl_oil_station_submit").tap("btn_add_oil_submit");
        // The region is queued with setNextRegion before tv_choose_region is tapped, so the picker
        // returns that id. It is stored as the station's countyId (310101).
        HostStandIn.setNextRegion(310101);
        host.type("et_input_oil_name", "人民大道加油站").tap("tv_choose_region");
        fillStation("7.3");
        host.type("et_remark", "靠近市中心").tap("tv_save");
        assertTrue(host.top() instanceof OilSubmitListActivity);
        host.tap("btn_add_oil_submit");
        HostStandIn.setNextRegion(310115);
        host.type("et_input_oil_name", "张江加油站").tap("tv_choose_region");
        fillStation("7.1");
        host.tap("tv_save");

        // Both new stations are listed as pending review.
        String list = host.texts();
        assertTrue(list, list.contains("tv_oil_name: 张江加油站\ntv_submit_status: 待审核\n"));
        assertTrue(list, list.contains("tv_oil_name: 人民大道加油站\ntv_submit_status: 待审核\n"));
        JsonObject first = station("人民大道加油站");
        // submissionId holds the enterprise id that the form was opened for.
        assertEquals(1001, first.get("submissionId").getAsLong());
        assertEquals(310101, first.get("countyId").getAsLong());
        assertEquals(HostStandIn.ADDRESS, first.get("address").getAsString());
        assertEquals("靠近市中心", first.get("remark").getAsString());

        // Edit opens the station added last, with its name already filled in.
        host.tap("编辑");
        assertTrue(host.texts().contains("et_input_oil_name: 张江加油站"));
        // Picking 3205 leaves countyId at 0 in the store. The change adds a second log entry
        // instead of a new station, so the count stays at two.
        HostStandIn.setNextRegion(3205);
        host.tap("tv_choose_region").type("et_oil_unit_price", "6.8").tap("tv_save");
        assertEquals(6.8, station("张江加油站").get("price").getAsDouble(), 0);
        assertEquals(0, station("张江加油站").get("countyId").getAsLong());
        assertEquals(2, station("张江加油站").getAsJsonArray("logs").size());
        assertEquals(2, stations(1001).size());
        assertTrue(host.texts().contains("tv_oil_price: 6.8元/升"));
        host.back();
        assertTrue(host.texts().contains("tv_station_submit: 已提报油站2个"));
    }

    @Test
    public void job13_aSimilarStationFillsTheFormAndIsAddedForThisEnterprise() {
        // A partial name plus a region lists similar stored stations. Picking one copies its name,
        // address and energy type into the form. Saving adds a copy for 1001, and 1002 keeps its
        // two stations.
        openOil(1001);
        host.tap("rl_oil_station_submit").tap("btn_add_oil_submit");
        HostStandIn.setNextRegion(320102);
        host.type("et_input_oil_name", "中石化").tap("tv_choose_region");
        host.tap("玄武中石化加油站");
        String form = host.texts();
        assertTrue(form, form.contains("et_input_oil_name: 玄武中石化加油站"));
        assertTrue(form, form.contains("tv_detail_address: 南京市玄武区北京东路88号"));
        assertTrue(form, form.contains("tv_energy: 柴油"));
        host.tap("tv_save");
        assertEquals(1, stations(1001).size());
        assertEquals("玄武中石化加油站", stations(1001).get(0).get("name").getAsString());
        assertEquals(2, stations(1002).size());
    }

    @Test
    public void job13_eachCheckShowsItsMessageInOrder() {
        // Twelve messages in order. Region is checked before address. "7.", "6." and "1." are
        // refused as malformed, while "7", "6" and "100" pass. Brand is checked last but one, then
        // cooperation status.
        openOil(1001);
        host.tap("rl_oil_station_submit").tap("btn_add_oil_submit");
        host.tap("tv_save");
        host.type("et_input_oil_name", "无名加油站").tap("tv_save");
        host.tap("tv_choose_region").tap("tv_save");
        host.type("tv_detail_address", "东城区1号").tap("tv_save");
        host.tap("tv_energy").tap("汽油").tap("tv_save");
        host.type("et_oil_unit_price", "7.").tap("tv_save");
        host.type("et_oil_unit_price", "7").tap("tv_save");
        host.type("et_cooper_price", "6.").tap("tv_save");
        host.type("et_cooper_price", "6").tap("tv_save");
        host.type("et_oil_need_amount", "1.").tap("tv_save");
        host.type("et_oil_need_amount", "100").tap("tv_save");
        host.tap("tv_oil_brand").tap("壳牌").tap("tv_save");
        assertToasts("请输入油站名称", "请选择地区", "请输入油站地址", "请选择能源类型", "请输入油价",
                "请输入正确的油价", "请输入合作价格", "请输入正确的合作价格", "请输入需求量", "请输入正确的需求量",
                "请选择油品品牌", "请选择合作状态");
        // No failed save stored a station.
        assertTrue(stations(1001).isEmpty());
    }

    @Test
    public void job38_oilChannelChecksItsFieldsAndHandsBackTheRefuel() {
        // Opened by class name, not by a business route. The page is kept so its result can be
        // read after it finishes.
        host.open(AddOilChannelActivity.class.getName());
        Activity page = host.top();
        // With only the name filled, save stops at the region check.
        host.type("et_oil_name", "0号柴油").tap("btn_save");
        // Region 32 only shows a province on screen and is never saved. It is replaced by 3201
        // before the next save.
        HostStandIn.setNextRegion(32);
        assertTrue(host.tap("tv_ent_place").texts().contains("tv_ent_place: 江苏省"));
        HostStandIn.setNextRegion(3201);
        host.tap("tv_ent_place").tap("btn_save");
        host.tap("tv_choose_oil_type").tap("柴油").tap("btn_save");
        host.tap("tv_choose_use_oil_type").tap("预存金额");
        // Choosing the prepaid use type changes the unit label next to the price.
        assertTrue(host.texts().contains("tv_company: 预存油价"));
        host.tap("btn_save");
        assertToasts("请选择地区", "请选择油品类型", "请选择用油类型", "请输入油价");
        host.type("et_input_price", "7.05").tap("btn_save");

        // A valid save finishes the page with RESULT_OK and a Refuel under the extra "oil". The
        // region comes back as the city name for 3201, the oil type as the id of the chosen
        // option, and the price as the typed text "7.05".
        assertNull(host.top());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        Refuel refuel = (Refuel) result.getSerializableExtra("oil");
        assertEquals("0号柴油", refuel.getName());
        assertEquals("南京市", refuel.getRegion());
        assertEquals(Long.valueOf(901), refuel.getOilType());
        assertEquals("7.05", refuel.getPrice());
    }
}
