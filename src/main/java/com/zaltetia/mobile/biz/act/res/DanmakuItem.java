/*
 * One danmaku entry whose identity is its id alone. equals and hashCode ignore time and text, so
 * two items with the same id count as duplicates in sets and in list removal.
 */
package com.zaltetia.mobile.biz.act.res;

public class DanmakuItem {
    public long time;
    public String danmu;
    public long id;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DanmakuItem that = (DanmakuItem) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits; for id 0x100000002 the high half 1 XOR the low half 2
        // gives 3.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "DanmakuItem{" +
                "danmu='" + danmu + '\'' +
                ", id=" + id +
                ", time=" + time +
                '}';
    }
}
