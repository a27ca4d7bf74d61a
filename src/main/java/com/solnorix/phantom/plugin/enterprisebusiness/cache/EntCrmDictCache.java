/*
 * Caches server dictionary lists keyed by a numeric type in one shared instance, fetching each
 * type on first request and answering from memory afterwards. Each getter checks its field. If the
 * field is null it calls loadCrmDicts, whose request callback stores a non-empty response in the
 * field for that type and hands it to the caller; otherwise it delivers the stored list at once,
 * so the callback may run synchronously or after the request completes. Calls made before the
 * first response arrives each start their own request, and the last response to arrive is the one
 * kept. The customer-scope list is built locally without any request.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import android.support.annotation.NonNull;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.request.CrmDictRequest;

import java.util.ArrayList;
import java.util.List;

public class EntCrmDictCache {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile EntCrmDictCache instance = null;
    /**
     * Each list field stays null until a non-empty response for its type arrives, and null is what
     * makes a getter send a request. The stored list is the same object delivered to callers, so
     * changes a caller makes to it show up in later deliveries.
     */
    private List<EntCrmDict> crmDicts1 = null;
    private List<EntCrmDict> crmDicts2 = null;
    private List<EntCrmDict> crmDicts3 = null;
    private List<EntCrmDict> crmDicts4 = null;
    private List<EntCrmDict> customerScopeDicts = null;
    private List<EntCrmDict> crmDicts5 = null;
    private List<EntCrmDict> crmDicts6 = null;
    private List<EntCrmDict> crmDicts8 = null;
    private List<EntCrmDict> crmDicts9 = null;
    private List<EntCrmDict> crmDicts12 = null;
    private List<EntCrmDict> crmDicts13 = null;
    private List<EntCrmDict> crmDicts10 = null;
    private List<EntCrmDict> crmDicts11 = null;
    private List<EntCrmDict> crmDicts17 = null;
    private List<EntCrmDict> crmDicts18 = null;
    private List<EntCrmDict> crmDicts14 = null;
    private List<EntCrmDict> crmDicts15 = null;
    private List<EntCrmDict> crmDicts16 = null;
    private List<EntCrmDict> crmDicts19 = null;
    private List<EntCrmDict> crmDicts20 = null;
    private List<EntCrmDict> crmDicts21 = null;
    private List<EntCrmDict> crmDicts22 = null;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static EntCrmDictCache getInstance() {
        if (instance == null) {
            synchronized (EntCrmDictCache.class) {
                if (instance == null) {
                    instance = new EntCrmDictCache();
                }
            }
        }
        return instance;
    }

    /**
     * Discards every cached list: the next getInstance starts with all fields null, so each type
     * is fetched again, while code still holding the old instance keeps its lists.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Types 1 and 4 get an extra first entry with id 0 when loaded, so their delivered list is one
     * longer than the server response.
     */
    public void getCrmDicts1(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts1 == null) {
            loadCrmDicts(1, callback);
        } else {
            callback.deliver(crmDicts1);
        }
    }

    /**
     * A cached list is delivered immediately on the calling thread; a null field starts a request
     * and delivers later, possibly an empty uncached list on failure.
     */
    public void getCrmDicts2(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts2 == null) {
            loadCrmDicts(2, callback);
        } else {
            callback.deliver(crmDicts2);
        }
    }

    public void getCrmDicts3(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts3 == null) {
            loadCrmDicts(3, callback);
        } else {
            callback.deliver(crmDicts3);
        }
    }

    public void getCrmDicts4(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts4 == null) {
            loadCrmDicts(4, callback);
        } else {
            callback.deliver(crmDicts4);
        }
    }

    public void getCrmDicts6(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts6 == null) {
            loadCrmDicts(6, callback);
        } else {
            callback.deliver(crmDicts6);
        }
    }

    public void getCrmDicts8(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts8 == null) {
            loadCrmDicts(8, callback);
        } else {
            callback.deliver(crmDicts8);
        }
    }

    public void getCrmDicts9(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts9 == null) {
            loadCrmDicts(9, callback);
        } else {
            callback.deliver(crmDicts9);
        }
    }

    public void getCrmDicts10(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts10 == null) {
            loadCrmDicts(10, callback);
        } else {
            callback.deliver(crmDicts10);
        }
    }

    public void getCrmDicts17(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts17 == null) {
            loadCrmDicts(17, callback);
        } else {
            callback.deliver(crmDicts17);
        }
    }

    public void getCrmDicts18(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts18 == null) {
            loadCrmDicts(18, callback);
        } else {
            callback.deliver(crmDicts18);
        }
    }

    public void getCrmDicts14(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts14 == null) {
            loadCrmDicts(14, callback);
        } else {
            callback.deliver(crmDicts14);
        }
    }

    public void getCrmDicts15(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts15 == null) {
            loadCrmDicts(15, callback);
        } else {
            callback.deliver(crmDicts15);
        }
    }

    public void getCrmDicts16(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts16 == null) {
            loadCrmDicts(16, callback);
        } else {
            callback.deliver(crmDicts16);
        }
    }

    public void getCrmDicts19(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts19 == null) {
            loadCrmDicts(19, callback);
        } else {
            callback.deliver(crmDicts19);
        }
    }

    /**
     * Builds its list locally on the first call with no request: index 0 has id 0 and index 1 has
     * id -1, and the same list object is delivered on every later call.
     */
    public void getCustomerScopeDicts(ResultCallback<List<EntCrmDict>> callback) {
        if (customerScopeDicts == null) {
            customerScopeDicts = new ArrayList<>();
            EntCrmDict noLimitDict = new EntCrmDict();
            noLimitDict.id = 0L;
            noLimitDict.dictName = "不限";
            customerScopeDicts.add(0, noLimitDict);

            EntCrmDict myCustomersDict = new EntCrmDict();
            myCustomersDict.id = -1L;
            myCustomersDict.dictName = "我的客户";
            customerScopeDicts.add(1, myCustomersDict);
        }
        // Unlike the request-backed getters, this always delivers before returning.
        callback.deliver(customerScopeDicts);
    }

    public void getCrmDicts22(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts22 == null) {
            loadCrmDicts(22, callback);
        } else {
            callback.deliver(crmDicts22);
        }
    }

    public void getCrmDicts5(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts5 == null) {
            loadCrmDicts(5, callback);
        } else {
            callback.deliver(crmDicts5);
        }
    }

    public void getCrmDicts20(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts20 == null) {
            loadCrmDicts(20, callback);
        } else {
            callback.deliver(crmDicts20);
        }
    }

    public void getCrmDicts21(@NonNull ResultCallback<List<EntCrmDict>> callback) {
        if (crmDicts21 == null) {
            loadCrmDicts(21, callback);
        } else {
            callback.deliver(crmDicts21);
        }
    }



    /**
     * An empty or null response, a failure or an error is delivered as a new empty list and is not
     * cached, so the next call requests again. Types without a case, such as 7, deliver nothing and
     * the callback is never called.
     */
    public void loadCrmDicts(final int crmType, final ResultCallback<List<EntCrmDict>> callback) {
        // Each call builds and executes a fresh anonymous request for crmType without checking the
        // cache first, so a direct call always sends a request and, on a non-empty success,
        // overwrites the stored list.
        new CrmDictRequest(crmType) {

            @Override
            public void onSuccess(List<EntCrmDict> list) {
                // The base class handling runs first, then the list is cached and delivered.
                super.onSuccess(list);
                // An empty response leaves the field null, so the next getter call requests this
                // type again instead of serving an empty cache.
                if (isNullOrEmpty(list)) {
                    callback.deliver(new ArrayList<EntCrmDict>(0));
                } else {
                    switch (crmType) {
                        // The response list itself receives an entry with id 0 at index 0. This
                        // happens once per load, so a cached list is not prepended again. Example:
                        // a response of three entries is cached and delivered as four, with the id
                        // 0 entry first.
                        case 1:
                            crmDicts1 = list;
                            EntCrmDict entCrmDict = new EntCrmDict();
                            entCrmDict.id = 0L;
                            entCrmDict.dictName = "不限";
                            crmDicts1.add(0, entCrmDict);
                            callback.deliver(crmDicts1);
                            break;
                        // Types other than 1 and 4 are stored and delivered unchanged.
                        case 2:
                            crmDicts2 = list;
                            callback.deliver(crmDicts2);
                            break;
                        case 3:
                            crmDicts3 = list;
                            callback.deliver(crmDicts3);
                            break;
                        // Type 4 is handled like type 1: the id 0 entry is inserted at the front
                        // before caching.
                        case 4:
                            crmDicts4 = list;
                            EntCrmDict entCrmDict4 = new EntCrmDict();
                            entCrmDict4.id = 0L;
                            entCrmDict4.dictName = "不限";
                            crmDicts4.add(0, entCrmDict4);
                            callback.deliver(crmDicts4);
                            break;
                        case 5:
                            crmDicts5 = list;
                            callback.deliver(crmDicts5);
                            break;
                        case 6:
                            crmDicts6 = list;
                            callback.deliver(crmDicts6);
                            break;
                        case 8:
                            crmDicts8 = list;
                            callback.deliver(crmDicts8);
                            break;
                        case 9:
                            crmDicts9 = list;
                            callback.deliver(crmDicts9);
                            break;
                        case 10:
                            crmDicts10 = list;
                            callback.deliver(crmDicts10);
                            break;
                        case 11:
                            crmDicts11 = list;
                            callback.deliver(crmDicts11);
                            break;
                        case 12:
                            crmDicts12 = list;
                            callback.deliver(crmDicts12);
                            break;
                        case 13:
                            crmDicts13 = list;
                            callback.deliver(crmDicts13);
                            break;
                        case 14:
                            crmDicts14 = list;
                            callback.deliver(crmDicts14);
                            break;
                        case 15:
                            crmDicts15 = list;
                            callback.deliver(crmDicts15);
                            break;
                        case 16:
                            crmDicts16 = list;
                            callback.deliver(crmDicts16);
                            break;
                        case 17:
                            crmDicts17 = list;
                            callback.deliver(crmDicts17);
                            break;
                        case 18:
                            crmDicts18 = list;
                            callback.deliver(crmDicts18);
                            break;
                        case 19:
                            crmDicts19 = list;
                            callback.deliver(crmDicts19);
                            break;
                        case 20:
                            crmDicts20 = list;
                            callback.deliver(crmDicts20);
                            break;
                        case 21:
                            crmDicts21 = list;
                            callback.deliver(crmDicts21);
                            break;
                        case 22:
                            crmDicts22 = list;
                            callback.deliver(crmDicts22);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String message) {
                super.onFailure(status, message);
                // Each failure path hands over its own new list of capacity 0 rather than a stored
                // one.
                callback.deliver(new ArrayList<EntCrmDict>(0));
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                callback.deliver(new ArrayList<EntCrmDict>(0));
            }
        }.execute();
    }

    /**
     * Takes a raw List, so it accepts a list of any element type; returns true for null as well as
     * for an empty list.
     */
    private boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
