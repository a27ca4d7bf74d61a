/*
 * Opens an enterprise's detail page by route with ent_id, then checks the stored enterprise's
 * name, region, contacts and software, and that an id the store lacks closes the page. It also
 * covers the call button: with several numbers it lists them in a popup, and with one number it
 * dials directly. A call is a URL the plug-in asks the host to open, and calledNumber reads the
 * mobile back out of it.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.JsonParser;
import com.solnorix.host.standin.HostStandIn;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1, 2 and 4: an enterprise's detail page opened by its route, its calls, and an enterprise the
 * server does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class EntDetailJobTest {

    private HostDriver host;

    @Before
    public void setUp() {
        host = new HostDriver();
    }

    @Test
    public void routeOpensTheDetailPageOfTheStoredEnterprise() {
        host.open("epp_ent_detail", "ent_id=1001");
        assertTrue(host.top() instanceof EntInfoActivity);

        String texts = host.tap("企业信息").texts();
        assertTrue(texts, texts.contains("tv_ac_name: 上海顺畅物流有限公司"));
        assertTrue(texts, texts.contains("tv_ep_region: 浦东新区"));
        assertTrue(texts, texts.contains("王建国（老板）\n13900001001"));
        assertTrue(texts, texts.contains("李芳（财务）\n13900001002"));
        assertTrue(texts, texts.contains("tv_logistical_software: 自有系统"));
    }

    @Test
    public void anEnterpriseTheServerDoesNotKnowClosesThePage() {
        // No enterprise 999 is stored, and a null top means the page finished itself.
        host.open("epp_ent_detail", "ent_id=999");
        assertNull(host.top());
    }

    @Test
    public void severalNumbersOpenTheCallPopupAndASingleOneIsDialled() {
        host.open("epp_ent_detail", "ent_id=1001").tap("iv_call");
        String texts = host.texts();
        // The popup lists the company phone first, then the contacts in stored order.
        assertTrue(texts, texts.contains("tv_name: 公司电话\ntv_name: 王建国（老板）\ntv_name: 李芳（财务）"));
        host.tap("iv_call_phone");
        assertEquals("021-50001234", calledNumber(0));

        // Enterprise 1009 has an empty phone and one contact, so it has a single number to call.
        StubServer.store().insert("enterprises", JsonParser.parseString("{\"id\": 1009, \"name\": \"杭州一联物流\", "
                + "\"provinceId\": 33, \"cityId\": 3301, \"countyId\": 330106, \"status\": 0, \"phone\": \"\", \"types\": [101]}")
                .getAsJsonObject());
        StubServer.store().insert("contacts", JsonParser.parseString("{\"entId\": 1009, \"contactName\": \"钱进\", "
                + "\"contactPhone\": \"13900009009\", \"contactType\": 201}").getAsJsonObject());
        host.open("epp_ent_detail", "ent_id=1009").tap("iv_call");
        assertEquals("13900009009", calledNumber(1));
        // That number is dialled at once, so no popup with a cancel view is shown.
        assertFalse(host.texts().contains("tv_cancel"));
    }

    /** The number of the n-th call the plug-in asked the host for. */
    private static String calledNumber(int n) {
        // Keeps only call_phone URLs, in the order they were opened, so n counts calls rather than
        // all URLs.
        List<String> calls = new ArrayList<>();
        for (String url : HostStandIn.getOpenedUrls()) {
            if ("call_phone".equals(Uri.parse(url).getQueryParameter("action"))) {
                calls.add(Uri.parse(url).getQueryParameter("params"));
            }
        }
        // The params value is JSON, and its mobile field holds the number.
        return JsonParser.parseString(calls.get(n)).getAsJsonObject().get("mobile").getAsString();
    }
}
