/*
 * Keeps one object per manager class in a map keyed by that class, so getManager(X.class) returns
 * the object built for X. Both methods lock the same instance, so a getManager call made during
 * init waits until the map is filled.
 */
package com.ixtalio.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SDK's managers, one of each, made by the first init on the application context.
 * Before init getManager gives null.
 */
class SingletonFactory {
    private static final SingletonFactory sInstance = new SingletonFactory();

    private final Map<Class<?>, Object> mManagers = new HashMap<Class<?>, Object>();

    static SingletonFactory instance() {
        return sInstance;
    }

    /**
     * Builds the managers once; later calls keep them. Builds ModelPhysicalData, whose advertising
     * id lookup blocks, so it is not meant for the main thread.
     */
    public synchronized void init(Context context) {
        // A non-empty map means init has already run; a second context is ignored.
        if (!mManagers.isEmpty()) {
            return;
        }
        // Managers get the application context, not the caller's, so an activity passed in is not
        // stored.
        Context appContext = context.getApplicationContext();
        mManagers.put(ConfigurationManager.class, new ConfigurationManager());
        mManagers.put(SessionManager.class, new SessionManager(appContext));
        mManagers.put(ModelPhysicalData.class, new ModelPhysicalData(appContext));
        mManagers.put(ModelNetworkAndConnectionData.class, new ModelNetworkAndConnectionData(appContext));
        mManagers.put(ModelLocationData.class, new ModelLocationData(appContext));
        mManagers.put(ModelApplicationData.class, new ModelApplicationData(appContext));
        mManagers.put(AdManager.class, new AdManager(appContext));
    }

    public synchronized <T> T getManager(Class<T> managerClass) {
        // A class that was never put in the map gives null, because cast passes null through.
        return managerClass.cast(mManagers.get(managerClass));
    }
}
