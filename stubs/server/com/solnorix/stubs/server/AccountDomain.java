// Stand-in server (the product's server is not part of this project): enterprise (company) accounts.
// Collection "accounts" (shared: EnterpriseDomain lists an enterprise's accounts from it, the
// service/waybill paths keep their fields on the same records): EntAccountDetail fields + entId of the
// bound enterprise (0 for none), status (1 normal, 0 disabled: cannot be bound), editable, area. An
// enterprise counts as registered (status 1) while an account is bound to it, else 0.
// get-by-id answers the whole record. "smsCodes" {mobile, code} holds the codes sent (the stand-in's
// SMS goes to the console). Names, emails and licence numbers are unique among the accounts.
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AccountDomain implements Domain {

    public static final String ACCOUNTS = "accounts";
    public static final String SMS_CODES = "smsCodes";

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** Unique fields, with the message for a value another account already has. */
    private static final String[][] UNIQUE = {
            {"fullName", "该企业名称已注册"},
            {"email", "该邮箱已被使用"},
            {"businessLicense", "该营业执照号已注册"},
            {"orgLicense", "该组织机构代码已注册"},
            {"taxLicense", "该税务登记号已注册"}};
    private static final List<String> NUMBERS = Arrays.asList("provinceId", "cityId", "countyId", "isComplex",
            "contractEndTime");

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent/account", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return page(store, request, store.where(ACCOUNTS, "entId", request.longParam("entId")));
            }
        });
        routes.add("/mobile/ent/account/search", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String keyword = request.requireParam("keyword").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject account : store.list(ACCOUNTS)) {
                    if (Store.text(account, "fullName").contains(keyword)
                            || Store.text(account, "mobile").contains(keyword)
                            || Store.text(account, "email").contains(keyword)) {
                        found.add(account);
                    }
                }
                return page(store, request, found);
            }
        });
        routes.add("/mobile/ent/rebind", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long entId = request.longParam("entId");
                JsonObject ent = EnterpriseDomain.enterprise(store, entId);
                JsonObject account = account(store, request.longParam("accountId"));
                if (account.get("status").getAsInt() != 1) {
                    throw new ServerError("ACCOUNT_DISABLED", "该账号不可绑定");
                }
                long boundTo = account.get("entId").getAsLong();
                if (boundTo > 0 && boundTo != entId) {
                    throw new ServerError("ACCOUNT_BOUND", "该账号已绑定其他企业");
                }
                if (request.has("oldAccountId")) {
                    JsonObject old = store.find(ACCOUNTS, "id", request.longParam("oldAccountId"));
                    if (old != null && old.get("entId").getAsLong() == entId) {
                        old.addProperty("entId", 0);
                    }
                }
                account.addProperty("entId", entId);
                if (ent.get("status").getAsInt() <= 0) {
                    ent.addProperty("status", 1);
                }
                return null;
            }
        });
        routes.add("/mobile/ent/account/unbind", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonObject account = account(store, request.longParam("accountId"));
                if (account.get("entId").getAsLong() != request.longParam("entId")) {
                    throw new ServerError("NOT_BOUND", "该账号未绑定此企业");
                }
                account.addProperty("entId", 0);
                JsonObject ent = store.find("enterprises", "id", request.longParam("entId"));
                if (ent != null && store.where(ACCOUNTS, "entId", request.longParam("entId")).isEmpty()) {
                    ent.addProperty("status", 0);
                }
                return null;
            }
        });
        routes.add("/mobile/company/get-by-id", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return account(store, request.longParam("id")).deepCopy();
            }
        });
        routes.add("/mobile/company/validate", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonElement json = request.jsonParam("validateStr");
                if (!json.isJsonObject()) {
                    throw new ServerError("PARAM_ERROR", "参数错误validateStr");
                }
                JsonObject fields = json.getAsJsonObject();
                long self = fields.has("id") ? fields.get("id").getAsLong() : 0;
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    check(store, self, field.getKey(), field.getValue().getAsString());
                }
                return null;
            }
        });
        routes.add("/mobile/company/sendverify", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String mobile = request.requireParam("mobile").trim();
                if (!MOBILE.matcher(mobile).matches()) {
                    throw new ServerError("MOBILE_ERROR", "手机号格式不正确");
                }
                List<JsonObject> sent = store.where(SMS_CODES, "mobile", mobile);
                // Each number's n-th code is always the same, so a run can be repeated with its code.
                String code = String.format("%06d", Math.abs((mobile + "#" + sent.size()).hashCode()) % 1000000);
                JsonObject sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                sms.addProperty("code", code);
                sms.addProperty("used", false);
                store.insert(SMS_CODES, sms);
                System.out.println("stand-in SMS to " + mobile + ": 验证码 " + code);
                return null;
            }
        });
        routes.add("/mobile/company/register", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String mobile = request.requireParam("mobile").trim();
                List<JsonObject> sent = store.where(SMS_CODES, "mobile", mobile);
                JsonObject sms = sent.isEmpty() ? null : sent.get(sent.size() - 1);
                if (sms == null || sms.get("used").getAsBoolean()
                        || !sms.get("code").getAsString().equals(request.requireParam("code").trim())) {
                    throw new ServerError("CODE_ERROR", "验证码错误");
                }
                JsonObject account = new JsonObject();
                account.addProperty("id", store.nextId());
                account.addProperty("entId", 0);
                account.addProperty("adminId", store.nextId());
                account.addProperty("status", 1);
                account.addProperty("editable", true);
                account.addProperty("type", 0);
                apply(store, account, request, Arrays.asList("fullName", "email", "legalPerson", "icNo", "bank",
                        "branchBank", "bankAccount", "businessLicense"));
                sms.addProperty("used", true);
                store.insert(ACCOUNTS, account);

                JsonObject response = new JsonObject();
                for (String key : new String[]{"id", "adminId", "mobile", "type", "businessLicense", "orgLicense",
                        "taxLicense"}) {
                    if (account.has(key)) {
                        response.add(key, account.get(key));
                    }
                }
                return response;
            }
        });
        routes.add("/mobile/company/update-info", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonObject account = account(store, request.longParam("id"));
                JsonObject changed = account.deepCopy();
                apply(store, changed, request, Collections.<String>emptyList());
                for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                    account.add(field.getKey(), field.getValue());
                }
                return null;
            }
        });
        routes.add("/mobile/special-company/register/callback", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonObject account = request.has("userId")
                        ? store.find(ACCOUNTS, "adminId", request.longParam("userId"))
                        : store.find(ACCOUNTS, "email", request.param("email"));
                if (account == null) {
                    throw new ServerError("ACCOUNT_NOT_FOUND", "账号不存在");
                }
                account.addProperty("specialCompanyId", request.longParam("id"));
                return null;
            }
        });
    }

    static JsonObject account(Store store, long id) throws ServerError {
        JsonObject account = store.find(ACCOUNTS, "id", id);
        if (account == null) {
            throw new ServerError("ACCOUNT_NOT_FOUND", "账号不存在");
        }
        return account;
    }

    /**
     * Copies every sent field but id onto the account, checking the unique ones; required must be
     * sent. Numbers stay numbers, "...List" fields are CSV of URL-encoded values, area follows the
     * region.
     */
    private static void apply(Store store, JsonObject account, Request request, List<String> required)
            throws ServerError {
        for (String key : required) {
            if (request.param(key) == null || request.param(key).trim().isEmpty()) {
                throw new ServerError("PARAM_ERROR", "缺少参数" + key);
            }
        }
        long self = account.get("id").getAsLong();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if ("id".equals(key) || "code".equals(key)) {
                continue;
            }
            if (NUMBERS.contains(key)) {
                account.addProperty(key, request.longParam(key));
            } else if (key.endsWith("List")) {
                JsonArray items = new JsonArray();
                for (String item : value.split(",")) {
                    if (!item.trim().isEmpty()) {
                        items.add(decode(item.trim()));
                    }
                }
                account.add(key, items);
            } else {
                check(store, self, key, value);
                account.addProperty(key, value);
            }
        }
        account.addProperty("area", area(store, account));
    }

    /** Rejects an empty name, a malformed email, and a unique value another account has. */
    private static void check(Store store, long self, String key, String value) throws ServerError {
        if ("fullName".equals(key) && value.trim().isEmpty()) {
            throw new ServerError("NAME_EMPTY", "企业名称不能为空");
        }
        if ("email".equals(key) && !EMAIL.matcher(value.trim()).matches()) {
            throw new ServerError("EMAIL_ERROR", "邮箱格式不正确");
        }
        for (String[] unique : UNIQUE) {
            if (unique[0].equals(key) && !value.trim().isEmpty()) {
                for (JsonObject other : store.where(ACCOUNTS, key, value.trim())) {
                    if (other.get("id").getAsLong() != self) {
                        throw new ServerError("DUPLICATE", unique[1]);
                    }
                }
            }
        }
    }

    /** Region names of the account's province, city and county, a repeated name once. */
    private static String area(Store store, JsonObject account) {
        StringBuilder area = new StringBuilder();
        String last = null;
        for (String key : new String[]{"provinceId", "cityId", "countyId"}) {
            JsonObject region = account.has(key) ? store.find("regions", "id", account.get(key).getAsLong()) : null;
            if (region != null) {
                String name = region.get("name").getAsString();
                if (!name.equals(last)) {
                    area.append(area.length() > 0 ? " " : "").append(name);
                }
                last = name;
            }
        }
        return area.length() > 0 || !account.has("area") ? area.toString() : account.get("area").getAsString();
    }

    /** One page (pn from 1, ps rows) of the accounts, as EntAccountInfo rows. */
    private static JsonObject page(Store store, Request request, List<JsonObject> accounts) throws ServerError {
        int pn = Math.max(1, request.intParam("pn", 1));
        int ps = Math.max(1, request.intParam("ps", 15));
        Collections.sort(accounts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
            }
        });
        JsonArray rows = new JsonArray();
        for (int i = (pn - 1) * ps; i < Math.min(accounts.size(), pn * ps); i++) {
            rows.add(row(store, accounts.get(i)));
        }
        return Store.page(pn, ps, accounts.size(), rows);
    }

    /** EntAccountInfo: buildStatus "0" can be bound, "1" cannot (disabled), "2" bound. */
    private static JsonObject row(Store store, JsonObject account) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "fullName", "area", "email", "mobile", "legalPerson", "editable"}) {
            if (account.has(key)) {
                row.add(key, account.get(key));
            }
        }
        boolean enabled = account.get("status").getAsInt() == 1;
        row.addProperty("status", account.get("status").getAsString());
        row.addProperty("statusDesc", enabled ? "正常" : "已停用");
        long entId = account.get("entId").getAsLong();
        if (entId > 0) {
            JsonObject ent = store.find("enterprises", "id", entId);
            row.addProperty("buildStatus", "2");
            row.addProperty("buildStatusDesc", "（已绑定" + (ent == null ? "企业" : ent.get("name").getAsString()) + "）");
        } else if (!enabled) {
            row.addProperty("buildStatus", "1");
            row.addProperty("buildStatusDesc", "（账号已停用，不可绑定）");
        } else {
            row.addProperty("buildStatus", "0");
            row.addProperty("buildStatusDesc", "（未绑定）");
        }
        return row;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
