/*
 * Looks up a single vehicle by plate number and plate type through ProgressTask and parses the
 * reply as one EntGpsVehicle. A progress spinner always shows while the request runs.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.vehicle;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.bean.EntGpsVehicle;
import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.util.HashMap;

public class VehicleByPlateTask extends ProgressTask<EntGpsVehicle> {

    public VehicleByPlateTask(Activity activity, String plateNumber, int plateNumberType) {
        super(
                activity,
                ProductCodes.crmOpCode,
                "/mobile/specialline/get-vehicle-by-platenumber",
                null,
                EntGpsVehicle.class
        );
        HashMap<String, Object> taskParams = new HashMap<>();
        taskParams.put("plateNumber", plateNumber);
        // The type is sent under plateType. Callers pass PlateNumberInfo.plateNumberType.
        taskParams.put("plateType", plateNumberType);
        setTaskParams(taskParams);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
