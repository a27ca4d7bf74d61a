package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchHistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryCacheTest {

    private static SearchHistoryInfo info(long id, long time) {
        SearchHistoryInfo info = new SearchHistoryInfo();
        info.id = id;
        info.name = "企业" + id;
        info.time = time;
        return info;
    }

    @Test
    public void keepsTheFiveMostUsedAfterCommit() {
        Application app = RuntimeEnvironment.getApplication();
        // drops the instance that an earlier test's application may have left behind
        SearchHistoryCache.getInstance(app).commit();
        SearchHistoryCache cache = SearchHistoryCache.getInstance(app);
        for (long id = 1; id <= 6; id++) {
            // Six enterprises with one click each, at times 1000 to 6000.
            cache.addHistory(info(id, id * 1000));
        }
        // opening enterprise 1 again counts a second click for it
        cache.addHistory(info(1, 7000));
        // The history reaches the preferences on commit; the next getInstance reads it back.
        cache.commit();

        // read back from the preferences: most clicked first, then newest; the oldest drops out
        List<Long> ids = new ArrayList<>();
        for (SearchHistoryInfo saved : SearchHistoryCache.getInstance(app).getHistory()) {
            ids.add(saved.id);
        }
        // Enterprise 1 leads with two clicks. The rest have one each and follow newest first, 6
        // down to 3. Enterprise 2, at time 2000, is the sixth and drops out.
        assertEquals("[1, 6, 5, 4, 3]", ids.toString());
        assertEquals(2, SearchHistoryCache.getInstance(app).getHistory().get(0).click);
        // This commits again so the instance is dropped and does not reach later tests.
        SearchHistoryCache.getInstance(app).commit();
    }
}
