/*
 * Drives the plugin through HostDriver, from the enterprise detail page into the combo business
 * screen, and checks what it handed to the host by reading the URLs that HostStandIn records.
 * Before each sale, setNextCombo fixes what the host returns: an identifier string, a combo id and
 * a kind. The kind decides whether the plugin opens its GPS vehicle list, a combo detail URL or
 * the combo list. The add-vehicle test checks the toasts shown for each missing field, the range
 * check on weight, and the JSON passed on to combo detail.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity.EnterPriseAddGpsVehicleActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity.EnterpriseGpsVehicleListActivity;
import com.solnorix.stubs.launcher.HostDriver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Jobs 30 to 32: a combo sold through the host's combo list (a GPS combo goes on to the account's
 * vehicles, a POS combo to the host's combo detail), a combo reclaimed, and GPS bought, renewed or
 * added for a vehicle.
 */
// real text metrics, so that the rows of a page overflow the screen and the list scrolls
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ComboJobsTest {

    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
        // Every test starts on the combo business screen for enterprise 1001, reached by tapping
        // tv_combo_business on its detail page.
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_combo_business");
    }

    /**
     * The host records each opened URL in order, so the last one is the most recent navigation;
     * with none recorded, get(-1) throws.
     */
    private static Uri lastUrl() {
        List<String> urls = HostStandIn.getOpenedUrls();
        return Uri.parse(urls.get(urls.size() - 1));
    }

    private ListView vehicleList() {
        return (ListView) host.find("swipemenu_listview");
    }

    private int vehicleRows() {
        // getCount includes header and footer views, so both are subtracted to count only vehicle
        // rows.
        return vehicleList().getCount() - vehicleList().getHeaderViewsCount() - vehicleList().getFooterViewsCount();
    }

    @Test
    public void job30and32_gpsComboListsTheAccountsVehiclesPageByPageAndRenewsOne() throws Exception {
        HostStandIn.setNextCombo("GPSY100119", 11, "GPSX");
        host.tap("rl_combo_sale");
        Uri comboList = Uri.parse(HostStandIn.getOpenedUrls().get(1));
        assertEquals("/combo_list", comboList.getPath());
        // customer_info is a JSON string, and its userId must be 4001.
        assertEquals(4001, new JSONObject(comboList.getQueryParameter("customer_info")).getLong("userId"));

        assertTrue(host.top() instanceof EnterpriseGpsVehicleListActivity);
        assertFalse(host.texts().contains("添加车辆"));
        // The first page shows 15 rows; two scrolls to the end load a second page of 2 more, for
        // 17, ending with plate 沪A10017.
        assertEquals(15, vehicleRows());
        // scrolled down to the end: the second page is asked for the same user as the first
        for (int i = 0; i < 2; i++) {
            host.scroll("swipemenu_listview");
        }
        assertEquals(17, vehicleRows());
        assertTrue(host.texts().contains("车牌号：沪A10017"));

        // Scrolls back to the first row so its renew button is on screen; the renewal then carries
        // that row's plate 沪A10001 and colour 1 in extraParam.
        vehicleList().setSelection(0);
        host.settle();
        host.tap("btn_renew");
        Uri detail = lastUrl();
        assertEquals("/combo_detail", detail.getPath());
        assertEquals("11", detail.getQueryParameter("combo_id"));
        JSONObject extra = new JSONObject(detail.getQueryParameter("extraParam"));
        assertEquals("沪A10001", extra.getString("plateNumber"));
        assertEquals(1, extra.getInt("plateNumberColor"));
    }

    @Test
    public void job30and31_posComboGoesToComboDetailAndReclaimToTheRefundableList() {
        HostStandIn.setNextCombo("ETCY111723", 21, "POS");
        host.tap("rl_combo_sale");
        // A POS sale stays on ComboBusinessActivity and opens combo detail with combo_id 21 and
        // user_type 2.
        assertTrue(host.top() instanceof ComboBusinessActivity);
        assertEquals("/combo_detail", lastUrl().getPath());
        assertEquals("21", lastUrl().getQueryParameter("combo_id"));
        assertEquals("2", lastUrl().getQueryParameter("user_type"));

        HostStandIn.setNextCombo("ETCY032101", 22, "ETC");
        host.tap("rl_combo_sale");
        // An ETC sale opens the host's combo list instead, and the plugin still stays on the same
        // screen.
        assertEquals("/combo_list", lastUrl().getPath());
        assertTrue(host.top() instanceof ComboBusinessActivity);

        host.tap("rl_combo_reclaim");
        assertEquals("/refundable_combo_list", lastUrl().getPath());
        // This checks the raw JSON text for userId 4001, unlike the parsed check in the GPS test.
        assertTrue(lastUrl().getQueryParameter("customer_info").contains("\"userId\":4001"));
    }

    @Test
    public void job32_aNewGpsVehicleIsCheckedAndPassedOnToComboDetail() throws Exception {
        HostStandIn.setNextCombo("GPSY100119", 11, "GPSY");
        host.tap("rl_combo_sale");
        // the row of a running GPSY service (no renewal) reused for an expired one
        ListAdapter rows = vehicleList().getAdapter();
        int first = vehicleList().getHeaderViewsCount();
        // Renders the next row into the view of the first row as a recycled convertView, so the
        // assertion checks that a reused view gets its renew button enabled again.
        View row = rows.getView(first + 1, rows.getView(first, null, vehicleList()), vehicleList());
        assertTrue(row.findViewById(R.id.btn_renew).isEnabled());
        host.tap("添加车辆");
        assertTrue(host.top() instanceof EnterPriseAddGpsVehicleActivity);
        // Drains the toasts shown so far, so the list asserted later holds only those raised by
        // the taps below.
        host.newToasts();

        // The five toasts come from four btn_next taps, each stopped at the first empty field, and
        // from picking the already bound plate 沪A10001.
        host.tap("btn_next");
        HostStandIn.setNextPlateNumber("沪A10001", 1);
        host.tap("tv_vehicle_plate_info");
        HostStandIn.setNextPlateNumber("沪B55555", 2);
        host.tap("tv_vehicle_plate_info").tap("btn_next");
        host.tap("tv_vehicle_type").tap("冷藏车").tap("btn_next");
        host.tap("tv_vehicle_length").tap("6.8").tap("btn_next");
        assertEquals("[请输入车牌号, 该车辆已绑定, 请选择车型, 请选择车长, 请输入载重]", host.newToasts().toString());

        EditText weight = (EditText) host.find("tv_weight");
        // The weight must be above 0 and below 1000: both 0 and 1000 set an error on the field
        // instead of a toast, and the last URL stays /plugin_service, so nothing is passed on.
        host.type("tv_weight", "0").tap("btn_next");
        assertEquals("载重必须大于0", String.valueOf(weight.getError()));
        host.type("tv_weight", "1000").tap("btn_next");
        assertEquals("载重必须小于1000", String.valueOf(weight.getError()));
        assertEquals("/plugin_service", lastUrl().getPath());

        // 12.5 is accepted, and combo detail receives the plate, colour, vehicle id, type, length
        // and weight, all collected on this screen.
        host.type("tv_weight", "12.5").tap("btn_next");
        Uri detail = lastUrl();
        assertEquals("/combo_detail", detail.getPath());
        assertEquals(4001, new JSONObject(detail.getQueryParameter("customer_info")).getLong("userId"));
        JSONObject extra = new JSONObject(detail.getQueryParameter("extraParam"));
        assertEquals(4001, extra.getLong("userId"));
        assertEquals(11, extra.getLong("comboId"));
        assertEquals("沪B55555", extra.getString("plateNumber"));
        assertEquals(2, extra.getInt("plateNumberColor"));
        assertEquals(7201, extra.getLong("vehicleId"));
        assertEquals("冷藏车", extra.getString("boxStructure"));
        assertEquals(6.8, extra.getDouble("vehicleLength"), 0.001);
        assertEquals(12.5, extra.getDouble("weight"), 0.001);

        // a bound plate picked after it is not passed on with the earlier plate's vehicle
        HostStandIn.setNextPlateNumber("沪A10001", 1);
        // Picking the bound plate again clears the plate, so btn_next stops at "请输入车牌号" and no
        // combo detail URL is opened with vehicle 7201 from the earlier plate.
        host.tap("tv_vehicle_plate_info").tap("btn_next");
        assertEquals("[该车辆已绑定, 请输入车牌号]", host.newToasts().toString());
        assertEquals("/plugin_service", lastUrl().getPath());
    }
}
