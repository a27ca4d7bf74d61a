/*
 * Single shared instance that loads an enterprise's extended info and turns its software and label
 * ids into display names. Each load registers the caller's listener on the shared EventBus under a
 * fixed key, then starts a request or cache lookup whose callback dispatches the result under that
 * same key. The dictionaries delivered by the cache are kept in fields, and the join helpers read
 * those fields, so names are built only after the matching dictionary has arrived.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntExtendBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntExtendInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public final class EntExtendManager {

  private static final EntExtendManager INSTANCE = new EntExtendManager();
  /**
   * Last dictionary lists delivered by the cache; replaced on each load and read only by the join
   * helpers.
   */
  private List<EntCrmDict> softwareDicts;
  private List<EntCrmDict> otherLabelDicts;

  private EntExtendManager() {

  }

  public static EntExtendManager getInstance() {
    return INSTANCE;
  }

  /**
   * Dispatches the bizData of the first returned item under extend_info, or null when the list is
   * empty or its first item is null.
   */
  public void loadExtendInfo(long entId, final EventListener listener) {
    final EventBus eventBus = EventBus.getInstance();
    eventBus.register("extend_info", listener);
    new BizDetailV2Request<List<EntExtendInfo>>(
        null, String.valueOf(entId), "713", new TypeToken<List<EntExtendInfo>>() {}.getType()) {
      @Override
      public void onSuccess(List<EntExtendInfo> data) {
        super.onSuccess(data);
        if (!CollectionUtils.isEmpty(data) && data.get(0) != null) {
          EntExtendInfo entExtendInfo = data.get(0);
          eventBus.dispatch("extend_info", entExtendInfo.bizData);
        } else {
          eventBus.dispatch("extend_info", null);
        }
      }
    }.execute();
  }

  public void loadSoftwareDicts(final EntExtendBean bean, final EventListener listener) {
    // With no bean or no software ids nothing is registered or dispatched, so the listener is not
    // called.
    if (bean != null && !CollectionUtils.isEmpty(bean.software)) {
      final EventBus eventBus = EventBus.getInstance();
      eventBus.register("software", listener);

      EntCrmDictCache.getInstance().getCrmDicts5(new ResultCallback<List<EntCrmDict>>() {
        @Override
        public void deliver(List<EntCrmDict> result) {
          softwareDicts = result;
          eventBus.dispatch("software", joinSoftwareNames(bean.software));
        }
      });
    }
  }

  /**
   * Same flow as loadSoftwareDicts, using the label ids and the other_tag key.
   */
  public void loadOtherLabelDicts(final EntExtendBean bean, final EventListener listener) {
    if (bean != null && !CollectionUtils.isEmpty(bean.otherLabels)) {
      final EventBus eventBus = EventBus.getInstance();
      eventBus.register("other_tag", listener);

      EntCrmDictCache.getInstance().getCrmDicts6(new ResultCallback<List<EntCrmDict>>() {
        @Override
        public void deliver(List<EntCrmDict> result) {
          otherLabelDicts = result;
          eventBus.dispatch("other_tag", joinOtherLabelNames(bean.otherLabels));
        }
      });
    }
  }

  /**
   * Maps each id to every dictionary entry with that id and joins the names with '/'; unknown ids
   * are skipped. With dicts {1:A, 2:B} and ids [2, 1, 9] the result is "B/A"; empty dicts or ids
   * give an empty string.
   */
  private String joinSoftwareNames(List<Long> ids) {
    String names = "";
    if (!CollectionUtils.isEmpty(softwareDicts)
        && !CollectionUtils.isEmpty(ids)) {
      StringBuffer buf = new StringBuffer();
      for (long id : ids) {
        for (EntCrmDict dict : softwareDicts) {
          if (dict.id == id) {
            buf.append(dict.dictName).append('/');
          }
        }
      }

      if (buf.length() > 0) {
        names = buf.substring(0, buf.length() - 1);
      } else {
        names = buf.toString();
      }
    }

    return names;
  }

  /**
   * Same lookup as joinSoftwareNames, joined with two spaces.
   */
  private String joinOtherLabelNames(List<Long> ids) {
    String names = "";
    if (!CollectionUtils.isEmpty(otherLabelDicts)
        && !CollectionUtils.isEmpty(ids)) {
      StringBuffer buf = new StringBuffer();
      for (long id : ids) {
        for (EntCrmDict dict : otherLabelDicts) {
          if (dict.id == id) {
            buf.append(dict.dictName).append("  ");
          }
        }
      }
      if (buf.length() > 0) {
        // Drops the trailing two-space separator, e.g. "A  B".
        names = buf.substring(0, buf.length() - 2);
      } else {
        names = buf.toString();
      }
    }

    return names;
  }
}
