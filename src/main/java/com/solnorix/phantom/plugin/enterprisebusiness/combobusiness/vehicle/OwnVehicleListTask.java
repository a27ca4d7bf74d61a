/*
 * Requests one page of a user's own vehicles from the special-line endpoint through ProgressTask
 * and parses the reply as a list of EntGpsVehicle. The constructor puts the user, page size and
 * page number into the task params, and the refresh flag controls whether a progress spinner
 * shows.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.vehicle;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.bean.EntGpsVehicle;
import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.util.HashMap;
import java.util.List;

public class OwnVehicleListTask extends ProgressTask<List<EntGpsVehicle>> {

    /**
     * Doubles as the progress switch: a spinner shows only when refresh is true.
     */
    protected boolean refresh;

    public OwnVehicleListTask(Activity activity, long userId, int page, int pageSize, boolean refresh) {
        super(
                activity,
                ProductCodes.crmOpCode,
                "/mobile/specialline/get-sl-own-vehicle",
                null,
                new TypeToken<List<EntGpsVehicle>>() {
                }.getType());
        this.refresh = refresh;
        HashMap<String, Object> taskParams = new HashMap<>(3);
        taskParams.put("userId", userId);
        taskParams.put("pageSize", pageSize);
        // The page index goes to the server under the key pageNumber, not page.
        taskParams.put("pageNumber", page);
        setTaskParams(taskParams);
    }

    @Override
    protected boolean isProgressEnabled() {
        return refresh;
    }
}
