/*
 * Keeps an ordered list of CurrencyItem records along with an update time. addItem keeps at most
 * one item per code, as long as every item is added through it: it drops the last earlier match
 * and then appends, so a replaced code moves to the end. The list is created lazily by addItem or
 * getItems. getItems returns the live list, which can then be changed without the lock that
 * addItem takes.
 */
package common.umeng.tools.appupdate.model;

import java.util.ArrayList;
import java.util.List;

public class CurrencyList {
    private List items;
    private long updateTime = 0;

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // Replaces the last item with the same code, then appends the new one.
    public synchronized void addItem(CurrencyItem currencyItem) {
        // The list is created even when the item is null, so afterwards getItems and toString see
        // an empty list rather than null.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (currencyItem != null) {
            try {
                int matchIndex = -1;
                // The scan runs to the end and keeps the last match; for example, with codes [5,
                // 7, 5], adding code 5 removes index 2 and appends, leaving [5, 7, 5].
                for (int i = 0; i < this.items.size(); i++) {
                    if (((CurrencyItem) this.items.get(i)).getCode() == currencyItem.getCode()) {
                        matchIndex = i;
                    }
                }
                // A match of -1 means no item shares the code, so nothing is removed before the
                // append.
                if (matchIndex >= 0 && matchIndex < this.items.size()) {
                    this.items.remove(matchIndex);
                }
                this.items.add(currencyItem);
            } catch (Throwable th) {
            }
        }
    }

    public List getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }

    @Override
    public String toString() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    CurrencyItem currencyItem = (CurrencyItem) this.items.get(i);
                    stringBuilder.append(String.format("", new Object[]{Integer.valueOf(i), currencyItem.getLabel(), Integer.valueOf(currencyItem.getRate()), Integer.valueOf(currencyItem.getCode())}));
                }
            }
            // When there are no items, the Currencys part comes out empty and only the update time
            // carries data.
            return String.format("Update:[%d],Currencys:%s", new Object[]{Long.valueOf(this.updateTime), stringBuilder.toString()});
        } catch (Throwable th) {
            return super.toString();
        }
    }
}
