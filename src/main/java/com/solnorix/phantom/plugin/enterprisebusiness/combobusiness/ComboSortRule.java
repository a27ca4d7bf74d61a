/*
 * Reads the online config entry enterprise_combo_sort_rule, a JSON object mapping a group name to
 * a list of combo codes, and returns the list for one group. Every call re-reads and re-parses the
 * config.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness;

import com.google.gson.reflect.TypeToken;
import com.solnorix.json.JsonUtils;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ComboSortRule {

    public static List<String> getGpsSortedComboCodes() {
        return loadSortedComboCodes("gps");
    }

    public static List<String> getPosSortedComboCodes() {
        return loadSortedComboCodes("pos");
    }

    private static List<String> loadSortedComboCodes(String key) {
        // The built-in JSON is used when no online value is set. It also carries an "etc" group
        // that neither public getter asks for.
        String onlineConfig = AdminHostService.getInstance().getOnlineConfig(
                "enterprise_combo_sort_rule",
                "{\"gps\":[\"GPSY100119\",\"GPSY100129\",\"GPSY100132\",\"GPSY100133\",\"GPSY100142\",\"GPSY100143\",\"GPSY100182\",\"GPSY100183\",\"GPSY100161\",\"GPSY111712\"], " +
                        "\"pos\":[\"ETCY111723\"]," +
                        "\"etc\":[\"ETCY032101\",\"ETCY032102\"]}");
        //noinspection unchecked
        HashMap<String, List<String>> sortedComboCodes = JsonUtils.getInstance().fromJson(onlineConfig, new TypeToken<HashMap<String, List<String>>>() {
        }.getType());
        // A result that parses to null yields an empty list instead.
        if (sortedComboCodes == null) {
            return new ArrayList<>();
        }
        List<String> codes = sortedComboCodes.get(key);
        // A group missing from the config also yields an empty list, so callers never receive null
        // from this method.
        if (codes == null) {
            codes = new ArrayList<>();
        }
        return codes;
    }

}
