/*
 * Replaces the image list of an enterprise by posting to /mobile/ent/images/update, with a Void
 * result and the progress option on.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntImageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateImagesRequest extends EntRequest<Void> {

    public UpdateImagesRequest(Activity activity, long entId, @NonNull List<EntImageInfo> images) {
        super(activity, "/mobile/ent/images/update", buildParams(entId, images), Void.class);
    }

    /**
     * Public so other code can build the same map. The image list is serialized to a JSON string
     * with JsonUtils and sent as one images value next to entId, rather than as nested parameters.
     * The TypeToken keeps the List<EntImageInfo> element type for serialization.
     */
    public static Map<String, Object> buildParams(long entId, @NonNull List<EntImageInfo> images) {
        Map<String, Object> params = new HashMap<>();
        String imagesJson = JsonUtils.getInstance().toJson(images,
                new TypeToken<List<EntImageInfo>>() {
                }.getType());
        params.put("entId", entId);
        params.put("images", imagesJson);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
