/*
 * Stand-in for LitePal's LitePalSupport (org.litepal:core 2.x), the base class of the app's
 * LitePal models. Only save, saveOrUpdate and delete, which the app calls; the row work is in
 * org.litepal.LitePalStore.
 */
package org.litepal.crud;

import org.litepal.LitePalStore;

public class LitePalSupport {

    /**
     * Row id of this model in its table, 0 while it is not saved. Transient, so Gson leaves it
     * out of the server JSON the models are also read from.
     */
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    /**
     * Inserts the model, or updates its row when it was saved or loaded before.
     */
    public boolean save() {
        try {
            LitePalStore.save(this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * With no conditions this is save(). Otherwise every row matching the conditions takes this
     * model's values, and the model is inserted when no row matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        try {
            LitePalStore.saveOrUpdate(this, conditions);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Deletes this model's row; returns the number of rows deleted (0 when it was never saved).
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int count = LitePalStore.deleteById(getClass(), baseObjId);
        baseObjId = 0;
        return count;
    }
}
