package com.talrevik.common.component;

import android.app.Service;
import android.support.annotation.CallSuper;

import com.talrevik.common.ObjectPool;
import com.talrevik.common.component.rx.RxHelper;

public abstract class BaseService extends Service {

    protected RxHelper rxHelper;

    @Override
    @CallSuper
    public void onCreate() {
        // super.onCreate is not called; rxHelper uses the schedulers of the pool from
        // getObjectPool.
        rxHelper = new RxHelper(getObjectPool().getSchedulers());
    }

    protected RxHelper getRxHelper() {
        return rxHelper;
    }

    protected abstract <T extends ObjectPool> T getObjectPool();
}
