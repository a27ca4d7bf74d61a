/*
 * Search history entry ordered for display by click count and then recency, with value equality
 * over all five fields.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class SearchHistoryInfo implements Serializable,Comparable<SearchHistoryInfo> {
    public String name;//货主名字
    public String addr;//地址
    public long time;//时间
    public long click;//点击次数
    public long id;//id

    /**
     * Sorts descending: more clicks first, ties broken by larger time first, and 0 only when both
     * match. Example: clicks 5 vs 3 gives -1; equal clicks with time 200 vs 100 gives -1. Ordering
     * ignores name, addr and id, so it can return 0 for entries that equals treats as different.
     */
    @Override
    public int compareTo(@NonNull SearchHistoryInfo o) {
        if (this.click > o.click)
            return -1;
        else if (this.click < o.click)
            return 1;
        else {
            if (this.time > o.time)
                return -1;
            else if (this.time < o.time)
                return 1;
            else
                return 0;
        }
    }

    public SearchHistoryInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchHistoryInfo that = (SearchHistoryInfo) o;

        if (time != that.time) return false;
        if (click != that.click) return false;
        if (id != that.id) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return addr != null ? addr.equals(that.addr) : that.addr == null;

    }

    /**
     * Combines the same fields as equals, folding each long's high and low halves with XOR, so
     * equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (addr != null ? addr.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (int) (click ^ (click >>> 32));
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
