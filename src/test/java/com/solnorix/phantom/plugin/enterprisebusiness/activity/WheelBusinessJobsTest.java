/*
 * Exercises four wheel business forms, each opened with openBiz by enterprise and business code:
 * 706 repair, 707 technology, 708 factory and 709 channel. It also covers the repair form's
 * terminal stores, which are kept as records under code 7061. Tests on 1002 read a stored record,
 * change it, save, and reopen to see the change with untouched fields kept. Tests on 1001 use
 * tapShows after each field to check the order of required-field toasts, then read the saved
 * bizData. Each successful save in these tests leaves no screen on top.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static com.solnorix.stubs.launcher.HostDriver.bizData;
import static com.solnorix.stubs.launcher.HostDriver.bizRecords;
import static com.solnorix.stubs.launcher.HostDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.stubs.launcher.HostDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 16 to 20: the wheel business forms (repair with its terminal stores, technology, factory,
 * channel), each opened by its route with the enterprise and the business code.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelBusinessJobsTest {

    /**
     * Replaced in setUp before every test.
     */
    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    @Test
    public void job16_repairInfoShowsTheStoredRecordAndASavedChange() {
        // The repair form for 1002 loads its stored record, including a summary of its terminal
        // stores.
        String shown = host.openBiz("edit_wheel_repair_info", 1002, "706").texts();
        assertTrue(shown, shown.contains("tv_wheel_service_type: 轮胎服务"));
        assertTrue(shown.contains("tv_wheel_service_obj: 重卡"));
        assertTrue(shown.contains("et_wheel_company_phone: 025-84001234"));
        assertTrue(shown.contains("tv_wheel_termi_number: 已添加1个终端"));

        // The service type is stored by id, here 1702 for the option picked.
        host.tap("tv_wheel_service_type").tap("维修").type("et_wheel_company_phone", "025-84009999").tap("tv_save");
        assertNull(host.top());
        assertEquals(1702, bizData(1002, "706").get("serviceType").getAsLong());

        // Reopening shows the changed fields, and the brand, which was not touched, is kept.
        shown = host.openBiz("edit_wheel_repair_info", 1002, "706").texts();
        assertTrue(shown, shown.contains("tv_wheel_service_type: 维修"));
        assertTrue(shown.contains("et_wheel_company_phone: 025-84009999"));
        assertTrue(shown.contains("et_wheel_brand: 米其林"));
    }

    @Test
    public void job16_repairChecksEachRequiredFieldInTurnThenAddsTheRecord() {
        // Checks run in this order: service type, phone, email present, email format, service
        // object, annual capacity. "repair@" fails only the format check.
        host.openBiz("edit_wheel_repair_info", 1001, "706");
        host.tapShows("tv_save", R.string.toast_wheel_service_type);
        host.tap("tv_wheel_service_type").tap("保养");
        host.tapShows("tv_save", R.string.toast_input_company_phone);
        host.type("et_wheel_company_phone", "021-50009999");
        host.tapShows("tv_save", R.string.toast_input_company_email);
        host.type("et_wheel_company_email", "repair@");
        host.tapShows("tv_save", R.string.email_format_error);
        host.type("et_wheel_company_email", "repair@example.com");
        host.tapShows("tv_save", R.string.toast_wheel_service_obj);
        host.tap("tv_wheel_service_obj").tap("轻卡");
        host.tapShows("tv_save", R.string.toast_input_year_service);
        // Nothing is stored while any check fails.
        assertTrue(bizRecords(1001, "706").isEmpty());

        // The staff field keeps nine of the eleven digits, stored as the number 123456789.
        // Capacity is stored as the string "3000".
        host.type("et_wheel_year_service", "3000").type("et_wheel_staff_number", "12345678901").tap("tv_save");
        assertNull(host.top());
        JsonObject saved = bizData(1001, "706");
        assertEquals(123456789, saved.get("empCount").getAsInt());
        assertEquals(1701, saved.get("serviceType").getAsLong());
        assertEquals(1802, saved.get("serviceObject").getAsLong());
        assertEquals("3000", saved.get("annualServiceCapacity").getAsString());
    }

    @Test
    public void job17_terminalStoresAreAddedChangedViewedAndDeleted() {
        // The terminal count row opens the list of terminal stores for this enterprise.
        host.openBiz("edit_wheel_repair_info", 1001, "706").tap("tv_wheel_terminal_number");
        assertTrue(host.top() instanceof WheelTerminalActivity);

        host.tap("btn_add_wheel_terminal");
        // Region is checked before the count. A county of 310101 is later stored with cityId 3101.
        host.tapShows("tv_save", R.string.toast_select_region);
        HostStandIn.setNextRegion(310101);
        host.tap("tv_local_region");
        host.tapShows("tv_save", R.string.toast_input_terminal_numbers);
        // The count field also keeps at most nine characters.
        assertTrue(host.type("tv_terminal_number", "12345678901").texts().contains("tv_terminal_number: 123456789\n"));
        host.type("tv_terminal_number", "5").tap("tv_save");
        HostStandIn.setNextRegion(320102);
        host.tap("btn_add_wheel_terminal").tap("tv_local_region").type("tv_terminal_number", "2").tap("tv_save");
        String shown = host.texts();
        assertTrue(shown, shown.contains("黄浦区") && shown.contains("玄武区"));
        List<JsonObject> stored = bizRecords(1001, "7061");
        assertEquals(2, stored.size());
        assertEquals(3101, stored.get(0).getAsJsonObject("bizData").get("cityId").getAsLong());

        // Edit opens the first store, whose count is 5. Re-picking 3205 stores countyId 0 and the
        // list shows the new count of 8.
        host.tap("tv_edit");
        assertTrue(host.texts().contains("tv_terminal_number: 5"));
        HostStandIn.setNextRegion(3205);
        host.tap("tv_local_region").type("tv_terminal_number", "8").tap("tv_save");
        assertTrue(host.texts().contains("终端数量：8"));
        assertEquals(8, bizData(1001, "7061").get("count").getAsInt());
        assertEquals(0, bizData(1001, "7061").get("countyId").getAsLong());

        // Tapping a row opens a read-only view with no save control.
        host.tapRow("lv_list_view", 2);
        shown = host.texts();
        assertTrue(shown, shown.contains("tv_local_region: 玄武区") && !shown.contains("tv_save"));
        // Deleting the edited store after confirming leaves one record, and its row is gone from
        // the list.
        host.back().tap("tv_delete").tap(text(R.string.ok));
        shown = host.texts();
        assertFalse(shown, shown.contains("苏州市"));
        assertEquals(1, bizRecords(1001, "7061").size());

        // The repair form's summary falls to one terminal both on going back and on a fresh open.
        assertTrue(host.back().texts().contains("tv_wheel_termi_number: 已添加1个终端"));
        host.back();
        assertTrue(host.openBiz("edit_wheel_repair_info", 1001, "706").texts().contains("已添加1个终端"));
    }

    @Test
    public void job18_technologyShowsTheStoredRecordAndASavedChange() {
        // Technology record for 1002, checked field by field, then one choice and the staff count
        // are changed.
        String shown = host.openBiz("edit_wheel_technology_info", 1002, "707").texts();
        assertTrue(shown, shown.contains("tv_company_type: 代理商"));
        assertTrue(shown.contains("tv_matching_manufactor: 一汽解放"));
        assertTrue(shown.contains("tv_patent: 发明专利"));
        assertTrue(shown.contains("et_matching_technology_size: 200家"));

        host.tap("tv_patent").tap("实用新型").type("et_staff_number", "45").tap("tv_save");
        assertNull(host.top());

        // Reopening keeps the changed patent and staff count, and the store count that was not
        // touched.
        shown = host.openBiz("edit_wheel_technology_info", 1002, "707").texts();
        assertTrue(shown, shown.contains("tv_patent: 实用新型"));
        assertTrue(shown.contains("et_staff_number: 45"));
        assertTrue(shown.contains("et_channel_store_number: 60"));
    }

    @Test
    public void job19_factoryShowsTheStoredRecordAndASavedChange() {
        // The title comes from the factory label string resource.
        String shown = host.openBiz("edit_wheel_factory_info", 1002, "708").texts();
        assertTrue(shown, shown.contains("title: " + text(R.string.label_wheel_factory_info)));
        assertTrue(shown.contains("tv_factory_type: 全钢子午线胎"));
        assertTrue(shown.contains("tv_matching_manufactor: 东风商用车"));
        assertTrue(shown.contains("et_wheel_yield: 100000"));

        host.tap("tv_factory_type").tap("斜交胎").type("et_wheel_yield", "120000").tap("tv_save");
        assertNull(host.top());

        // The changed type and yield come back, and the brand is kept.
        shown = host.openBiz("edit_wheel_factory_info", 1002, "708").texts();
        assertTrue(shown, shown.contains("tv_factory_type: 斜交胎"));
        assertTrue(shown.contains("et_wheel_yield: 120000"));
        assertTrue(shown.contains("et_wheel_brand: 金陵"));
    }

    @Test
    public void job20_channelShowsTheStoredRecordAndASavedChange() {
        String shown = host.openBiz("edit_wheel_channel_info", 1002, "709").texts();
        assertTrue(shown, shown.contains("tv_channel_level: 一级渠道"));
        assertTrue(shown.contains("tv_matching_manufactor: 中国重汽"));
        assertTrue(shown.contains("et_annual_in_agreement: 120.5"));

        // "." alone fails with the right-number toast. "99.50" is stored and shown as "99.5".
        host.tap("tv_channel_level").tap("二级渠道").type("et_annual_in_agreement", ".");
        host.tapShows("tv_save", R.string.toast_input_right_number);
        host.type("et_annual_in_agreement", "99.50").tap("tv_save");
        assertNull(host.top());
        assertEquals("99.5", bizData(1002, "709").get("annualInAgreement").getAsString());

        shown = host.openBiz("edit_wheel_channel_info", 1002, "709").texts();
        assertTrue(shown, shown.contains("tv_channel_level: 二级渠道"));
        assertTrue(shown.contains("et_annual_in_agreement: 99.5"));
        assertTrue(shown.contains("et_service_terminal_type: 快修店"));
    }

    @Test
    public void technologyFactoryAndChannelCheckTheirOwnFieldsThenAddTheRecord() {
        // Technology needs its company type and matching size; short phone values such as "021-1"
        // pass. Factory refuses "factory@example" as an email. Channel asks for the email after
        // the level. Each staff or store count keeps nine digits, and each chosen type or level is
        // stored by id.
        host.openBiz("edit_wheel_technology_info", 1001, "707");
        host.tapShows("tv_save", R.string.toast_company_type);
        host.tap("tv_company_type").tap("生产企业")
                .type("et_company_phone", "021-1").type("et_company_email", "tech@example.com");
        host.tapShows("tv_save", R.string.toast_input_match_technology_size);
        host.type("et_matching_technology_size", "50家").type("et_staff_number", "12345678901").tap("tv_save");
        assertNull(host.top());
        assertEquals(1901, bizData(1001, "707").get("type").getAsLong());
        assertEquals(123456789, bizData(1001, "707").get("empCount").getAsInt());

        host.openBiz("edit_wheel_factory_info", 1001, "708");
        host.tapShows("tv_save", R.string.toast_company_type);
        host.tap("tv_factory_type").tap("半钢子午线胎")
                .type("et_main_factory_phone", "021-2").type("et_main_factory_email", "factory@example");
        host.tapShows("tv_save", R.string.email_format_error);
        host.type("et_main_factory_email", "factory@example.com");
        host.tapShows("tv_save", R.string.toast_input_wheel_yield);
        host.type("et_wheel_yield", "5000").type("et_staff_number", "12345678901").tap("tv_save");
        assertNull(host.top());
        assertEquals(5000, bizData(1001, "708").get("totalOutput").getAsInt());
        assertEquals(123456789, bizData(1001, "708").get("empCount").getAsInt());

        host.openBiz("edit_wheel_channel_info", 1001, "709");
        host.tapShows("tv_save", R.string.toast_channel_level);
        host.tap("tv_channel_level").tap("终端门店").type("et_company_phone", "021-3");
        host.tapShows("tv_save", R.string.toast_input_company_email);
        host.type("et_company_email", "channel@example.com").type("et_child_channel_store_count", "12345678901").tap("tv_save");
        assertNull(host.top());
        assertEquals(1003, bizData(1001, "709").get("level").getAsLong());
        assertEquals(123456789, bizData(1001, "709").get("childChannelStoreCount").getAsInt());
    }
}
