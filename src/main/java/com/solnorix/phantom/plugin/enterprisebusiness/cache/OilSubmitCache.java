/*
 * Caches two server lookups in one shared instance: a map of submission statuses keyed by id, and
 * a dictionary list split by type. Each getter serves from memory when the data is already loaded;
 * otherwise it sends a request whose callbacks fill the fields and deliver the result. The
 * callback therefore runs synchronously on a hit and later on a miss. One dictionary request fills
 * every per-type list together, after which getDicts answers any supported type from memory.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitStatus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SubmissionDictionaryRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SubmissionStatusRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OilSubmitCache {

    private static volatile OilSubmitCache instance;
    //status
    private Map<Integer, OilSubmitStatus> statusMap = null;
    //allDicts
    private List<OilSubmitDic> allDicts = null;
    /**
     * Filled from one response by loadDicts; entries with types other than 1, 8, 10 and 11 are
     * kept only in allDicts.
     */
    private List<OilSubmitDic> dictsType1 = null;
    private List<OilSubmitDic> dictsType8 = null;
    private List<OilSubmitDic> dictsType10 = null;
    private List<OilSubmitDic> dictsType11 = null;

    /**
     * The double-checked locking on the volatile field means concurrent first calls still create
     * one instance.
     */
    public static OilSubmitCache getInstance() {
        if (instance == null) {
            synchronized (OilSubmitCache.class) {
                if (instance == null) {
                    instance = new OilSubmitCache();
                }
            }
        }
        return instance;
    }

    /**
     * The first call loads everything, then serves only the requested type. An unknown type never
     * calls the callback. On failure or error the callback gets null and nothing is cached.
     */
    public void getDicts(int type, @NonNull ResultCallback<List<OilSubmitDic>> callback) {
        // Calls made before the first response arrives each send a request, and each response
        // rebuilds all the type lists.
        if (allDicts == null) {
            loadDicts(type, callback);
        } else {
            deliverDicts(type, callback);
        }
    }

    /**
     * The activity is only passed on to the request. On failure nothing is cached, so a later call
     * requests again.
     */
    public void getStatusMap(Activity activity, ResultCallback<Map<Integer, OilSubmitStatus>> callback) {
        if (statusMap != null) {
            callback.deliver(statusMap);
        } else {
            loadStatusMap(activity, callback);
        }
    }

    private void loadStatusMap(Activity activity, final ResultCallback<Map<Integer, OilSubmitStatus>> callback) {
        new SubmissionStatusRequest(activity) {

            @Override
            public void onSuccess(List<OilSubmitStatus> list) {
                super.onSuccess(list);
                // Items are keyed by id; if two share an id, the later one in the list wins.
                statusMap = new HashMap<>();
                for (OilSubmitStatus item : list) {
                    statusMap.put(item.id, item);
                }
                callback.deliver(statusMap);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String message) {
                super.onFailure(status, message);
                // Failure is signalled with null rather than an empty map, so callers must check
                // for it.
                callback.deliver(null);
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                callback.deliver(null);
            }
        }.execute();
    }

    private void loadDicts(final int type, final ResultCallback<List<OilSubmitDic>> callback) {
        new SubmissionDictionaryRequest() {

            @Override
            public void onSuccess(List<OilSubmitDic> dicts) {
                super.onSuccess(dicts);
                // allDicts is set to the response itself, replacing the fresh list made just
                // before. Once it is set, even to an empty response, getDicts stops requesting.
                allDicts = new ArrayList<>();
                allDicts = dicts;
                // The per-type lists are rebuilt from scratch, so a repeated load replaces them
                // rather than appending.
                dictsType1 = new ArrayList<>();
                dictsType8 = new ArrayList<>();
                dictsType10 = new ArrayList<>();
                dictsType11 = new ArrayList<>();
                for (OilSubmitDic item : dicts) {
                    switch (item.type) {
                        case 1:
                            dictsType1.add(item);
                            break;
                        case 8:
                            dictsType8.add(item);
                            break;
                        case 10:
                            dictsType10.add(item);
                            break;
                        case 11:
                            dictsType11.add(item);
                            break;
                        default:
                            break;
                    }
                }
                // Delivers only the type that was asked for; the other types wait in their fields
                // for later calls.
                deliverDicts(type, callback);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String message) {
                super.onFailure(status, message);
                callback.deliver(null);
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                callback.deliver(null);
            }
        }.execute();
    }

    /**
     * Hands over the cached list itself. For any type but 1, 8, 10 and 11 the callback is not
     * called.
     */
    private void deliverDicts(int type, ResultCallback<List<OilSubmitDic>> callback) {
        switch (type) {
            case 1:
                callback.deliver(dictsType1);
                break;
            case 8:
                callback.deliver(dictsType8);
                break;
            case 10:
                callback.deliver(dictsType10);
                break;
            case 11:
                callback.deliver(dictsType11);
                break;
            default:
                break;
        }
    }
}
