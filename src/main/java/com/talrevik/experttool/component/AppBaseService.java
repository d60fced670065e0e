/*
 * Abstract service base that gives BaseService the App singleton's Components as its object pool
 * and exposes that same instance to subclasses.
 */
package com.talrevik.experttool.component;

import com.talrevik.common.ObjectPool;
import com.talrevik.common.component.BaseService;
import com.talrevik.experttool.App;
import com.talrevik.experttool.Components;

public abstract class AppBaseService extends BaseService {

    @Override
    protected ObjectPool getObjectPool() {
        return getComponents();
    }

    protected Components getComponents() {
        return App.getInstance().getComponents();
    }
}
