/*
 * Exercises the service pages reached from the enterprise detail page: the staff list with each
 * person's last visit, switching the account's services and authorities on and off, applying for
 * waybill authority after completing the account, the stored contract shown back, and the audit
 * status page opened by class with an enterprise passed as a string. Checks read the
 * accountServices and accounts records from StubServer through serviceState and authStatus.
 * Several switches share an id name, and the tests tell them apart with a #n suffix.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 22, 27, 28, 29 and 37: an enterprise's service staff, its account's services and authorities,
 * the waybill authority applied for with its contract, the contract shown back, and the audit status
 * page the host opens by class.
 */
@RunWith(RobolectricTestRunner.class)
public class EntServiceJobsTest {

    private static final String CHECK_INFO = WaybillCheckInfoActivity.class.getName();

    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    /**
     * Returns the accountServices entry for the company with the given service id, or null when
     * there is none. authStatus expects this entry to exist.
     */
    private static JsonObject serviceState(long companyId, int serviceId) {
        for (JsonObject state : StubServer.store().where("accountServices", "companyId", companyId)) {
            if (state.get("serviceId").getAsInt() == serviceId) {
                return state;
            }
        }
        return null;
    }

    /**
     * Returns the status of one authority within a service, or 0 when no authority has that id.
     */
    private static int authStatus(long companyId, int serviceId, int authId) {
        for (JsonElement auth : serviceState(companyId, serviceId).getAsJsonArray("auths")) {
            if (auth.getAsJsonObject().get("id").getAsInt() == authId) {
                return auth.getAsJsonObject().get("status").getAsInt();
            }
        }
        return 0;
    }

    /**
     * Returns the last URL opened, decoded so that checks can match the plain text in its params.
     */
    private static String lastUrl() {
        List<String> urls = HostStandIn.getOpenedUrls();
        return Uri.decode(urls.get(urls.size() - 1));
    }

    private boolean checked(String idName) {
        return ((CheckBox) host.find(idName)).isChecked();
    }

    @Test
    public void job22_staffWithTheirLastVisitReloadedByPullingDown() {
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_tracker");
        assertTrue(host.top() instanceof TrackerListActivity);
        String texts = host.texts();
        assertTrue(texts.contains("tv_business_name: 油品业务\ntv_tracker_name: 跟进人：刘洋(10101)\n"
                + "tv_last_visit_time: 最近拜访：2024-05-15"));
        assertTrue(texts.contains("跟进人：孙婷(10302)\ntv_last_visit_time: 最近拜访：无"));

        JsonObject visit = new JsonObject();
        visit.addProperty("entId", 1001);
        // A newer visit by creator 5003 is added. After the list is pulled down, that staff row
        // shows it as the last visit.
        visit.addProperty("time", 1717200000000L);
        visit.addProperty("creatorId", "5003");
        visit.add("accompanies", new JsonArray());
        StubServer.store().insert("visits", visit);
        host.drag("lv_tracker_info", 10, 100, 400, 400);
        assertTrue(host.texts().contains("跟进人：孙婷(10302)\ntv_last_visit_time: 最近拜访：2024-06-01"));
    }

    @Test
    public void job27_aServiceSwitchedOffShowsOffWhenOpenedAgain() {
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_handle_service");
        assertTrue(checked("switch_enterprise_server"));

        host.tap("switch_enterprise_server");
        // Switching off asks for confirmation. Cancelling keeps the switch on and the stored
        // status at 3.
        assertTrue(host.texts().contains("确定关闭运费支付吗？"));
        host.tap("取消");
        assertTrue(checked("switch_enterprise_server"));
        assertEquals(3, serviceState(3001, 1).get("status").getAsInt());

        host.tap("switch_enterprise_server").tap("确定");
        // Confirming stores status 0 together with operator id 20001.
        assertEquals(0, serviceState(3001, 1).get("status").getAsInt());
        assertEquals("20001", serviceState(3001, 1).get("operatorId").getAsString());
        host.back().tap("tv_handle_service");
        assertFalse(checked("switch_enterprise_server"));
        // After reopening, the switch is off and its sub-authority row is no longer shown.
        assertFalse(host.texts().contains("在线结算"));
    }

    @Test
    public void job27_subAuthoritiesSwitchedAndARefusedChangeSwitchedBack() {
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_handle_service");
        // 在线结算 (on) and ETC充值 (off)
        host.tap("switch_enterprise_auth_server#2").tap("确定");
        host.tap("switch_enterprise_auth_server#4");
        assertTrue(host.texts().contains("确定开通ETC充值吗？"));
        host.tap("确定");
        // Switching off sets authority 9 of service 1 to 0. Switching on sets authority 22 of
        // service 2 to 3, the same value an active service had above.
        assertEquals(0, authStatus(3001, 1, 9));
        assertEquals(3, authStatus(3001, 2, 22));
        assertFalse(checked("switch_enterprise_auth_server#2"));
        assertTrue(checked("switch_enterprise_auth_server#4"));

        // Removing the account makes the next change fail. The switch is expected to go back to
        // checked, and only the account-missing toast is shown.
        StubServer.store().remove("accounts", "id", 3001);
        host.newToasts();
        host.tap("switch_enterprise_auth_server#3").tap("确定");
        assertEquals("[账号不存在]", host.newToasts().toString());
        assertTrue(checked("switch_enterprise_auth_server#3"));
    }

    @Test
    public void job28and29_waybillAppliedAfterTheAccountIsCompletedThenItsContractShown() {
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_handle_service");
        host.tap("switch_enterprise_auth_server");
        // Applying before the account is complete first asks for the missing information, and
        // confirming opens the account editor.
        assertTrue(host.texts().contains("请先完善企业信息"));
        host.tap("确定");
        assertTrue(host.top() instanceof EditEnterpriseAccountActivity);
        host.tap("iv_idcard_positive").tap("iv_idcard_back").tap("img_business_license").tap("btn_submit");
        assertTrue(host.top() instanceof ServiceManageActivity);
        // Submitting the three images returns to the service page, where the waybill switch is
        // still off.
        assertFalse(checked("switch_enterprise_auth_server"));

        host.tap("switch_enterprise_auth_server");
        assertTrue(host.top() instanceof OpenEntWaybillActivity);
        host.newToasts();
        // Each submit is refused for the first thing still missing, so the toasts follow the order
        // of the steps below.
        host.tap("btn_submit");
        host.tap("iv_road_transport_license").tap("btn_submit");
        host.type("et_contract_num", "HT-2024-0815").tap("btn_submit");
        host.tap("tv_contract_end_date").tap("btn_confirm").tap("btn_submit");
        host.tap("gil_image#1").tap("btn_submit");
        assertEquals("[请上传道路运输许可证, 请输入合同编号, 请选择合同到期日, 请上传合同照片, 请上传公司标志]",
                host.newToasts().toString());
        // The end date is read from the screen as it was picked, so the check does not depend on
        // the picker's default.
        String endDate = host.texts().split("tv_contract_end_date: ")[1].split("\n")[0];
        host.tap("gil_image#2").tap("gil_image#4").tap("btn_submit");

        assertTrue(host.top() instanceof ServiceManageActivity);
        assertTrue(host.texts().contains("tv_auth_server_name: 企业运单\ntv_ent_child_audit: 审核中"));
        // The applied authority 8 is stored with status 1 and shown as under review.
        assertEquals(1, authStatus(3001, 1, 8));
        JsonObject account = StubServer.store().find("accounts", "id", 3001);
        assertEquals("HT-2024-0815", account.get("contractNumber").getAsString());
        assertEquals(2, account.getAsJsonArray("contractUrlList").size());
        assertEquals(1, account.getAsJsonArray("companyLogoList").size());

        host.tap("tv_ent_child_audit");
        assertTrue(host.top() instanceof EntWaybillDetailActvity);
        assertTrue(host.texts().contains("tv_contract_num: HT-2024-0815\n合同到期日\ntv_contract_end_date: " + endDate));
        // The detail page shows one view for each stored contract photo and logo.
        assertEquals(2, ((ViewGroup) host.find("ll_contract_contain")).getChildCount());
        assertEquals(1, ((ViewGroup) host.find("ll_logo_contain")).getChildCount());
    }

    @Test
    public void job37_rejectedApplicationShowsItsReasonTermsAndTheWayToCorrect() {
        // The enterprise is passed as one query value, a class-name prefix followed by its JSON,
        // together with account_count.
        host.open(CHECK_INFO, "enterprise_custom=MyEnterpriseCustom{\"name\":\"苏州通达运输有限公司\",\"accountId\":3002,"
                + "\"wayBillStatus\":2,\"contacts\":[{\"contactName\":\"周强\",\"contactPhone\":\"13900003001\"},"
                + "{\"contactName\":\"吴敏\",\"contactPhone\":\"13900003002\"}]}", "account_count=2");
        String texts = host.texts();
        assertTrue(texts.contains("tv_related_account_count: 已关联2个账号"));
        // The reject reason is not in the passed enterprise, so for wayBillStatus 2 the page gets
        // it from elsewhere and shows it.
        assertTrue(texts.contains("tv_apply_status: 审核未通过，点击查看\ntv_current_status: 道路运输许可证照片不清晰，请重新上传"));
        assertTrue(texts.contains("tv_content: 1.企业信息已完善（含法人身份证照片）\ntv_content: 2.有效的道路运输许可证和运输合同\n"
                + "tv_content: 3.企业LOGO"));

        // The popup lists the contacts, and tapping a name dials that contact's phone.
        host.tap("iv_call").tap("吴敏");
        assertTrue(lastUrl().contains("call_phone") && lastUrl().contains("13900003002"));
        host.tap("tv_apply_status");
        // Tapping the rejected status opens the account editor, filled in with the enterprise's
        // name.
        assertTrue(host.top() instanceof EditEnterpriseAccountActivity);
        assertTrue(host.texts().contains("et_enterprise_name: 苏州通达运输有限公司"));
    }

    @Test
    public void job37_appliedOrPassedStatusAsksNoRejectReason() {
        host.open(CHECK_INFO, "enterprise_custom=MyEnterpriseCustom{\"name\":\"上海顺畅物流有限公司\",\"accountId\":3001,"
                + "\"wayBillStatus\":1,\"contacts\":[{\"contactName\":\"王建国\",\"contactPhone\":\"13900001001\"}]}");
        assertTrue(host.texts().contains("tv_apply_status: 已申请\ntv_current_status: 已提交申请，等待审核"));
        // No toast for status 1, since no reject reason is needed.
        assertEquals("[]", host.newToasts().toString());
        host.tap("iv_call");
        assertTrue(lastUrl().contains("call_phone") && lastUrl().contains("13900001001"));

        host.open(CHECK_INFO, "enterprise_custom=MyEnterpriseCustom{\"name\":\"上海顺畅物流有限公司\",\"accountId\":3001,"
                + "\"wayBillStatus\":3}");
        // Status 3 is shown as passed, and the enterprise needs no contacts for this.
        assertTrue(host.texts().contains("tv_apply_status: 审核通过\ntv_current_status: 已开通运费支付"));
    }
}
