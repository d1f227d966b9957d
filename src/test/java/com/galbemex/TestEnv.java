package com.galbemex;

import com.galbemex.topmilitary.db.DBMgr;
import com.galbemex.topmilitary.db.DatabaseHelper;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.RunMgr;

import java.lang.reflect.Field;

import newssite.NewsSite;

/** Starts the stand-in news site once and clears the app's singletons between tests. */
public final class TestEnv {

    private TestEnv() {
    }

    public static void setUp() throws Exception {
        NewsSite.start(80);
        clear(NewsServer.class, "mInst");
        clear(DBMgr.class, "mInstance");
        clear(DatabaseHelper.class, "mInstance");
        clear(RunMgr.class, "mInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
