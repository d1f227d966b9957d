package com.galbemex;

import com.galbemex.topmilitary.db.DBMgr;
import com.galbemex.topmilitary.db.DatabaseHelper;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.RunMgr;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.dalvitec.support.service.YiLocalService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import newssite.NewsSite;

/** Starts the stand-in news site once and clears the app's singletons between tests. */
public final class TestEnv {

    private TestEnv() {
    }

    public static void setUp() throws Exception {
        NewsSite.start(80);
        NewsSite.holdBack(null);
        // The image loader is a process-wide singleton: each test's application sets it up anew.
        ImageLoader.getInstance().destroy();
        RuntimeEnvironment.getApplication().onCreate();
        clear(NewsServer.class, "mInst");
        clear(DBMgr.class, "mInstance");
        clear(DatabaseHelper.class, "mInstance");
        clear(RunMgr.class, "mInstance");
        System.clearProperty("online.params");
    }

    /** Hands the app these online parameters, as a file that the analytics stand-in loads. */
    public static void onlineParams(String properties) throws Exception {
        File file = File.createTempFile("online", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), properties.getBytes(StandardCharsets.UTF_8));
        System.setProperty("online.params", file.getPath());
    }

    /** Robolectric runs no service on bindService: hand it the local service as a device would. */
    public static void bindLocalService() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), YiLocalService.class),
                Robolectric.setupService(YiLocalService.class).onBind(null));
    }

    /** A copy of the intent through a parcel, as a device hands it to the screen that it opens. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Runs the main looper, its clock included, until the condition holds (other threads post back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
