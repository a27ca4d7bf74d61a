/*
 * Drives an enterprise's insurance-use page, opened through openBiz with route ins_usage,
 * enterprise 1001 and code 705, together with its product list. Product records are stored under
 * code 7051. The tests first work the forms and then check the stored biz data with bizData and
 * bizRecords, reopening the page to confirm that saved values come back.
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
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.stubs.launcher.HostDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 14 and 15: the insurance use of an enterprise (route ins_usage) and the insurance products in
 * use, kept under the product code that the use record carries.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {

    /**
     * Replaced before each test by setUp.
     */
    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    /**
     * Every call opens the page again from stored data, which is how the tests see what an earlier
     * save kept.
     */
    private HostDriver openUse() {
        return host.openBiz("ins_usage", 1001, "705");
    }

    /**
     * Has to start on the product list page: it opens the add form, fills the name, confirms the
     * date picker and saves.
     */
    private void addProduct(String name) {
        host.tap("btn_visit_right_now").type("et_product_name", name)
                .tap("tv_choose_date").tap("btn_confirm").tap("tv_save");
    }

    @Test
    public void job14_needAndRemarkAreSavedAndShownAgainWithTheProductCount() {
        // A new enterprise shows zero products, and saving without choosing a need is refused with
        // a toast.
        assertTrue(openUse().texts().contains("已采集保险产品0个"));
        host.tapShows("tv_save", R.string.toast_choose_have_insurance_need);

        host.tap("rl_use_oil_fee");
        addProduct("货运综合险");
        host.back();
        host.tap("tv_insurance_need").tap("是").type("et_insurance_remark", "需要货运险 A+B").tap("tv_save");
        // A successful save closes the page, leaving no activity on top.
        assertNull(host.top());
        JsonObject saved = bizData(1001, "705");
        assertEquals("需要货运险 A+B", saved.get("remark").getAsString());

        String shown = openUse().texts();
        assertTrue(shown, shown.contains("tv_insurance_need: 是") && shown.contains("et_insurance_remark: 需要货运险 A+B"));
        assertTrue(shown.contains("已采集保险产品1个"));

        // Saving a changed answer updates the same record rather than adding one, so the count
        // stays 1.
        host.tap("tv_insurance_need").tap("否").tap("tv_save");
        assertEquals(1, bizRecords(1001, "705").size());
        assertTrue(openUse().texts().contains("tv_insurance_need: 否"));
    }

    @Test
    public void job15_productsAreAddedChangedViewedAndDeleted() {
        openUse().tap("rl_use_oil_fee");
        assertTrue(host.top() instanceof InsuranceListActvity);

        host.tap("btn_visit_right_now");
        // The form checks the name first and then the end date.
        host.tapShows("tv_save", R.string.toast_input_product_name);
        host.type("et_product_name", "货运综合险");
        host.tapShows("tv_save", R.string.toast_input_end_time);
        host.tap("tv_choose_date").tap("btn_confirm").tap("tv_save");
        addProduct("车辆损失险");
        String shown = host.texts();
        assertTrue(shown, shown.contains("tv_insurance_name: 货运综合险") && shown.contains("tv_insurance_name: 车辆损失险"));
        // Two products give two records under 7051.
        assertEquals(2, bizRecords(1001, "7051").size());

        // tv_edit opens the first product with its name filled in, and the renamed value is saved.
        host.tap("tv_edit");
        assertTrue(host.texts().contains("et_product_name: 货运综合险"));
        host.type("et_product_name", "货运综合险(升级)").tap("tv_save");
        assertTrue(host.texts().contains("tv_insurance_name: 货运综合险(升级)"));
        assertEquals("货运综合险(升级)", bizData(1001, "7051").get("name").getAsString());

        // Row 2 opens the second product read-only, with no save button.
        host.tapRow("lv_list_view", 2);
        shown = host.texts();
        assertTrue(shown, shown.contains("et_product_name: 车辆损失险") && !shown.contains("tv_save"));
        // Delete takes effect only after the confirm dialog, leaving one record.
        host.back().tap("tv_delete").tap(text(R.string.ok));
        shown = host.texts();
        assertFalse(shown, shown.contains("货运综合险"));
        assertEquals(1, bizRecords(1001, "7051").size());

        // Going back shows the product count that the use page reads from what is now stored.
        assertTrue(host.back().texts().contains("已采集保险产品1个"));
    }
}
