/*
 * Drives the enterprise-account pages through a HostDriver and then checks two things: the records
 * that the StubServer store holds afterwards and the text the screen shows. Each test opens a page
 * by route or by class name and moves through it with taps, typing and back presses. It then reads
 * an account back from the store and asserts on fields such as entId, which the tests expect to be
 * 1001 while an account is bound and 0 after it is unbound. The helpers look up accounts by id or
 * by name, fetch the newest SMS code sent to a number, fill the register form, and run one search
 * while the previous search's next page is still pending.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static com.solnorix.stubs.launcher.HostDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 23 to 26 and 36: an enterprise's accounts listed, unbound, bound again by search, registered,
 * edited or viewed, and searched from the page the host opens by class.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAccountJobsTest {

    /**
     * Every test and helper works through this driver, and setUp replaces it before each test.
     */
    private HostDriver host;

    @Before
    public void setUp() {
        // A new driver is made for every test, so no driver instance is shared between tests.
        host = new HostDriver();
    }

    /**
     * Returns the record in "accounts" whose id field matches; the tests read its entId to see
     * which enterprise the account is bound to.
     */
    private static JsonObject account(long id) {
        return StubServer.store().find("accounts", "id", id);
    }

    /**
     * Looks an account up by fullName, because an account created through the register form has an
     * id that the test does not know in advance.
     */
    private static JsonObject accountNamed(String name) {
        return StubServer.store().find("accounts", "fullName", name);
    }

    /**
     * Collects every code sent to this mobile and takes the last one, so after several
     * btn_get_vcode taps the newest code wins. If no code was sent, the list is empty and get(-1)
     * throws IndexOutOfBoundsException.
     */
    private static String lastCode(String mobile) {
        List<JsonObject> sent = StubServer.store().where("smsCodes", "mobile", mobile);
        return sent.get(sent.size() - 1).get("code").getAsString();
    }

    /** Fills the register form after name, region and address, with three-in-one and an SMS code. */
    private void fillRegisterForm(String email, String mobile) {
        // Java evaluates the chain up to tap("btn_get_vcode") before it evaluates
        // lastCode(mobile), so the code is requested before it is read from the store. Bank row 4
        // is the one job25 later finds stored as the bank, and license-type row 0 selects
        // three-in-one.
        host.type("et_enterprise_email", email)
                .type("et_enterprise_legal_person", "钱进")
                .type("et_legal_person_id_card", "320102198001011238")
                .tap("iv_idcard_positive").tap("iv_idcard_back").tap("img_business_license")
                .type("et_enterprise_contact", mobile).tap("btn_get_vcode")
                .type("et_verify_code", lastCode(mobile))
                .tap("rl_enterprise_bank").tapRow("listView", 4)
                .type("et_branch_bank", "南京新街口支行")
                .type("et_enterprise_bank_account", "6214830000009999")
                .tap("rl_license_type").tapRow("listView", 0)
                .type("et_enterprise_business_license", "91320102MA1X000009");
    }

    /**
     * Searches 有限公司 (19 accounts with sixteen more), then 运输有限公司 (17) while the next page of
     * the first search is on its way; gives the rows shown after loading to the end.
     */
    private int rowsOfASearchWhileThePageAfterComes() {
        // Sixteen unbound accounts (entId 0) with status 1 are added. The 运输有限公司 search should
        // then show 17 rows: these 16 plus the one stored account that already matches.
        for (int i = 1; i <= 16; i++) {
            JsonObject account = new JsonObject();
            account.addProperty("fullName", "测试运输有限公司" + i);
            account.addProperty("entId", 0);
            account.addProperty("status", 1);
            StubServer.store().insert("accounts", account);
        }
        // The first search is the broader one, 有限公司.
        host.type("et_search", "有限公司").tap("tv_search");
        ListView list = (ListView) host.find("list_relate_account");
        // Twenty scrolls of 400 pixels reach the end of the list, which asks for the next page of
        // the first search.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(400);
        }
        ((TextView) host.find("et_search")).setText("运输有限公司");
        host.tap("tv_search");
        // Scrolling up and then back down to the end asks for the next page of the second search.
        list.scrollListBy(-100);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(400);
        }
        // Lets the pending answers arrive, including the first search's page, so the count below
        // shows whether that late page added rows.
        host.settle();
        // Header and footer views are subtracted so that only data rows are counted. The tests
        // expect 17 here, which means only rows of the second search remain.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void job23and24_unbindTheAccountThenBindItAgainBySearch() {
        // Enterprise 1001's detail page leads to its account page, which shows the name of account
        // 3001.
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_account_info");
        assertTrue(host.top() instanceof AccountRelatedInfoActivity);
        assertTrue(host.texts().contains("tv_ent_account: 上海顺畅物流有限公司"));

        // Unbinding sets account 3001's entId to 0 and shows the relate button in place of the
        // bound account.
        host.tap("tv_unbinding");
        assertEquals(0, account(3001).get("entId").getAsLong());
        assertTrue(host.find("tv_relate_account").isShown());

        // the bind page searches the enterprise's name at once; the unbound account can be bound
        host.tap("tv_relate_account");
        assertTrue(host.top() instanceof BindAccountActivity);
        // Tapping the bind text binds 3001 back to 1001 and returns to the account page.
        host.tap(text(R.string.ac_info_bind_str));
        assertEquals(1001, account(3001).get("entId").getAsLong());
        assertTrue(host.top() instanceof AccountRelatedInfoActivity);
        assertTrue(host.texts().contains("上海顺畅物流有限公司"));

        // Back on the detail page, the account-info tag is hidden now that an account is bound.
        host.back();
        assertEquals(View.GONE, host.top().findViewById(R.id.view_account_info_tag).getVisibility());
    }

    @Test
    public void job24_rebindReplacesTheOldAccountAndAnEmptySearchOnlyShowsTheHint() {
        // tv_bindings opens the bind page directly from a page that already has a bound account.
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_account_info").tap("tv_bindings");
        assertTrue(host.top() instanceof BindAccountActivity);

        // An empty keyword only raises the hint toast and sends no search.
        host.type("et_search", "").tap("tv_search");
        assertTrue(host.newToasts().contains(text(R.string.re_ac_search_content_toast_str)));
        // a pull with the box empty only shows the hint, and its spinner stops
        host.drag("list_relate_account", 10, 100, 400, 400);
        assertTrue(host.newToasts().contains(text(R.string.re_ac_search_content_toast_str)));
        // The pull header shows its idle text again, so the refresh that started ended without a
        // search.
        assertTrue(host.texts().contains("head_tipsTextView: 下拉刷新"));
        // The overlapping-search check also holds on the bind page.
        assertEquals(17, rowsOfASearchWhileThePageAfterComes());

        // Binding account 3002 to enterprise 1001 sets 3001 back to 0, so a rebind replaces the
        // old binding rather than adding a second one.
        host.type("et_search", "通达").tap("tv_search").tap(text(R.string.ac_info_bind_str));
        assertEquals(1001, account(3002).get("entId").getAsLong());
        assertEquals(0, account(3001).get("entId").getAsLong());
        assertTrue(host.texts().contains("苏州通达运输有限公司"));
        assertFalse(host.texts().contains("上海顺畅物流有限公司"));
    }

    @Test
    public void job24_openedWithTheEnterpriseIdAloneRebindSearchesAndBinds() {
        Activity detail = host.open("epp_ent_detail", "ent_id=1001").top();
        // Opens the account page with only the enterprise id as a long extra and no other data
        // from the detail page.
        detail.startActivity(new Intent(detail, AccountRelatedInfoActivity.class).putExtra("INTENT_PARAM_ONE", 1001L));
        // settle lets the started activity come up before the first tap reaches it.
        host.settle().tap("tv_bindings").type("et_search", "通达").tap("tv_search").tap(text(R.string.ac_info_bind_str));
        assertEquals(1001, account(3002).get("entId").getAsLong());
        assertEquals(0, account(3001).get("entId").getAsLong());
    }

    @Test
    public void job25_registerFromTheBindPageChecksTheFormAndTheCodeThenBinds() {
        // Enterprise 1002 starts with no account; submit on its bind page opens the register form
        // with the enterprise name filled in.
        host.open("epp_ent_detail", "ent_id=1002").tap("tv_account_info").tap("tv_relate_account")
                .tap("btn_submit");
        assertTrue(host.top() instanceof RegisterEnterpriseAccountActivity);
        assertTrue(host.texts().contains("et_enterprise_name: 南京金陵货运有限公司"));

        // Leaving the field runs the email check: first the format, then whether the address is
        // already used.
        host.type("et_enterprise_email", "jinling-hy").leave("et_enterprise_email");
        assertEquals(text(R.string.email_format_error), host.newToasts().get(0));
        host.type("et_enterprise_email", "jinling@example.com").leave("et_enterprise_email");
        assertEquals("该邮箱已被使用", host.newToasts().get(0));

        // Name and identity are filled but no images are picked, so the first toast concerns the
        // front of the ID card.
        host.type("et_enterprise_email", "jlhy@example.com").type("et_enterprise_legal_person", "钱进")
                .type("et_legal_person_id_card", "320102198001011238").tap("btn_submit");
        assertEquals(text(R.string.toast_lagal_idcard_positive), host.newToasts().get(0));

        fillRegisterForm("jlhy@example.com", "13912345678");
        // A wrong code keeps the form open and creates nothing.
        host.type("et_verify_code", "000000").tap("btn_submit");
        assertTrue(host.newToasts().contains("验证码错误"));
        assertTrue(host.top() instanceof RegisterEnterpriseAccountActivity);

        // With the right code the account is created, bound to 1002, and stores the bank picked
        // from row 4, the region text and two ID-card image URLs.
        host.type("et_verify_code", lastCode("13912345678")).tap("btn_submit");
        JsonObject created = accountNamed("南京金陵货运有限公司");
        assertNotNull(created);
        assertEquals(1002, created.get("entId").getAsLong());
        assertEquals("招商银行", created.get("bank").getAsString());
        assertEquals("江苏省 南京市 玄武区", created.get("area").getAsString());
        assertEquals(2, created.getAsJsonArray("principalIdNumberUrlList").size());
        assertTrue(host.newToasts().contains(text(R.string.enterprise_registe_succeeded)));
        assertTrue(host.top() instanceof AccountRelatedInfoActivity);
        assertTrue(host.texts().contains("jlhy@example.com"));

        // Back on the detail page, the registered label shows and the tag is hidden.
        host.back();
        assertTrue(host.texts().contains("tv_label_registered: " + text(R.string.label_registered)));
        assertEquals(View.GONE, host.top().findViewById(R.id.view_account_info_tag).getVisibility());
    }

    @Test
    public void job25_theOrgAndTaxImagesOutlastATryAsThreeInOne() {
        // The organization-code and tax images are picked while three-in-one is still selected.
        host.open("epp_ent_detail", "ent_id=1002").tap("tv_account_info").tap("tv_relate_account").tap("btn_submit")
                .tap("img_organization_code_license").tap("img_tax_registration_license");
        fillRegisterForm("jlhy@example.com", "13912345678");
        host.type("et_verify_code", "000000").tap("btn_submit");
        assertTrue(host.newToasts().contains("验证码错误"));

        // Row 1 switches away from three-in-one; the saved record still has both images picked
        // before the failed try.
        host.tap("rl_license_type").tapRow("listView", 1).type("et_organization_code_license", "MA1X00009")
                .type("et_tax_registration", "320102MA1X00009").type("et_verify_code", lastCode("13912345678"))
                .tap("btn_submit");
        JsonObject created = accountNamed("南京金陵货运有限公司");
        assertTrue(created.has("orgLicensePic") && created.has("taxLicensePic"));
    }

    @Test
    public void job25_openedWithASpecialCompanyTheRegistrationIsReportedBackToIt() {
        HostStandIn.setNextRegion(330106);
        // Opened by class with a specialCompanyId. The new account records 7001, and the page
        // closes itself, so no activity is left on top.
        host.open(RegisterEnterpriseAccountActivity.class.getName(), "specialCompanyId='7001'")
                .type("et_enterprise_name", "杭州西湖快运有限公司").tap("rl_local_address").tap("btn_pick_other_address");
        fillRegisterForm("xihu@example.com", "13812340000");
        host.tap("btn_submit");
        assertEquals(7001, accountNamed("杭州西湖快运有限公司").get("specialCompanyId").getAsLong());
        assertTrue(host.newToasts().contains(text(R.string.ent_regist_success)));
        assertEquals(null, host.top());
    }

    @Test
    public void job26_editNeedsTheMissingImagesAndSavesTheChange() {
        // The edit page opens prefilled with account 3001's current data.
        host.open("epp_ent_detail", "ent_id=1001").tap("tv_account_info").tap("tv_edit");
        assertTrue(host.top() instanceof EditEnterpriseAccountActivity);
        assertTrue(host.texts().contains("et_enterprise_name: 上海顺畅物流有限公司"));

        // its own name passes the check; another account's name does not
        host.leave("et_enterprise_name");
        assertTrue(host.newToasts().isEmpty());
        host.type("et_enterprise_name", "苏州通达运输有限公司").leave("et_enterprise_name");
        assertEquals("该企业名称已注册", host.newToasts().get(0));

        // The stored account lacks the images, so saving asks for the ID-card front first.
        host.type("et_enterprise_name", "上海顺畅物流集团有限公司").type("et_branch_bank", "上海陆家嘴支行")
                .tap("btn_submit");
        assertEquals(text(R.string.toast_lagal_idcard_positive), host.newToasts().get(0));

        // Once the three images are supplied, the name, branch and two ID-card URLs are saved to
        // 3001 and the new name shows.
        host.tap("iv_idcard_positive").tap("iv_idcard_back").tap("img_business_license").tap("btn_submit");
        JsonObject saved = account(3001);
        assertEquals("上海顺畅物流集团有限公司", saved.get("fullName").getAsString());
        assertEquals("上海陆家嘴支行", saved.get("branchBank").getAsString());
        assertEquals(2, saved.getAsJsonArray("principalIdNumberUrlList").size());
        assertTrue(host.newToasts().contains(text(R.string.modify_succeed)));
        assertTrue(host.texts().contains("上海顺畅物流集团有限公司"));
    }

    @Test
    public void job36_searchPicksOnlyABindableAccountRegistersOneAndViewsAReadOnlyOne() {
        // The search page is opened directly by class name.
        host.open(SearchEntAccountActivity.class.getName());
        assertEquals(17, rowsOfASearchWhileThePageAfterComes());
        host.type("et_search", "上海").tap("tv_search");

        // Row 1 is an account already bound elsewhere; picking it only shows a toast naming its
        // enterprise.
        host.tapRow("list_relate_account", 1);
        assertEquals("上海顺畅物流有限公司（已绑定上海顺畅物流有限公司）", host.newToasts().get(0));

        // a registered account comes back and is added to the list
        HostStandIn.setNextRegion(330106);
        // An account registered from the search page comes back into its list and stays unbound
        // (entId 0).
        host.tap("btn_submit").type("et_enterprise_name", "杭州西湖快运有限公司").tap("rl_local_address")
                .tap("btn_pick_other_address");
        fillRegisterForm("xihu@example.com", "13812340000");
        host.tap("btn_submit");
        assertTrue(host.top() instanceof SearchEntAccountActivity);
        assertTrue(host.texts().contains("杭州西湖快运有限公司"));
        assertEquals(0, accountNamed("杭州西湖快运有限公司").get("entId").getAsLong());

        // the disabled account opens read-only
        host.type("et_search", "金陵").tap("tv_search").tap("tv_edit_account");
        assertTrue(host.texts().contains(text(R.string.label_check_enterprise_account)));
        assertEquals(View.GONE, host.top().findViewById(R.id.btn_submit).getVisibility());
        host.back();

        // The reference is kept because picking finishes the page; the shadow then gives RESULT_OK
        // and the picked account, id 3002.
        Activity search = host.top();
        host.type("et_search", "通达").tap("tv_search").tapRow("list_relate_account", 1);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        EntAccountInfo picked = (EntAccountInfo) shadowOf(search).getResultIntent().getSerializableExtra("account");
        assertEquals(3002, picked.id);
    }
}
