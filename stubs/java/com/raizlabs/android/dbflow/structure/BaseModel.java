/*
 * Stand-in for DBFlow 4.1's BaseModel (com.github.Raizlabs.DBFlow:dbflow): the base of the app's
 * DBFlow models; save, update and delete go to the model's generated adapter.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }
}
