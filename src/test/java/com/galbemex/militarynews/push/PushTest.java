/*
 * Tests the push-message entry points: four relay activities, a relay reused through a new intent,
 * a notification-click receiver, a service that posts a notification for a data message, a
 * broadcast receiver that logs, and PackageReceiver's reset of a stored counter. EXTENSION names
 * one article, and PUSH wraps it under the key "extension"; some entry points get PUSH and others
 * get the bare EXTENSION or a URI query. Every opening path is checked with assertOpensTheArticle,
 * which reads back the bean's topic id and url. No test here calls TestEnv.setUp.
 */
package com.galbemex.militarynews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galbemex.TestEnv;
import com.galbemex.militarynews.PackageReceiver;
import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.militarynews.push.notifyTransmission.MyVOReceiver;
import com.galbemex.militarynews.push.notifyTransmission.ReceiveHwMessageActivity;
import com.galbemex.militarynews.push.notifyTransmission.ReceiveMessageTargetActivity;
import com.galbemex.militarynews.push.notifyTransmission.ReceiveOppoMessageActivity;
import com.galbemex.militarynews.push.notifyTransmission.ReceiveVivoMessageActivity;
import com.galbemex.militarynews.push.transparentTransmission.MyHWReceiver;
import com.galbemex.militarynews.push.transparentTransmission.XMReceiver;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.huawei.hms.push.RemoteMessage;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Only the id 1026 and the url are checked by assertOpensTheArticle; the title is carried but
     * not asserted.
     */
    private static final String EXTENSION = "{\"id\":1026,\"title\":\"防空导弹\",\"url\":\"http://m.news.example/a/1/1026.html\"}";
    /**
     * The nested form is what the "content" and "com.avoscloud.Data" extras, the RemoteMessage and
     * the XMReceiver broadcast get.
     */
    private static final String PUSH = "{\"extension\":" + EXTENSION + "}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks the started screen and that its bean's topic id and url match EXTENSION.
     */
    private static void assertOpensTheArticle(Intent next) {
        assertEquals(NewsPageActivity.class.getName(), next.getComponent().getClassName());
        NewsBean bean = (NewsBean) next.getSerializableExtra("bean");
        assertEquals(1026, bean.getTopicId());
        assertEquals("http://m.news.example/a/1/1026.html", bean.getUrl());
    }

    /**
     * Each relay must finish itself during setup and leave exactly the intent that opens the
     * article.
     */
    private static Intent relayed(Class<? extends Activity> relay, Intent intent) {
        Activity activity = Robolectric.buildActivity(relay, TestEnv.parcelled(intent)).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRelayScreenOpensTheNamedArticle() {
        assertOpensTheArticle(relayed(ReceiveHwMessageActivity.class,
                new Intent(app, ReceiveHwMessageActivity.class).putExtra("content", PUSH)));
        assertOpensTheArticle(relayed(ReceiveMessageTargetActivity.class,
                new Intent(app, ReceiveMessageTargetActivity.class).putExtra("com.avoscloud.Data", PUSH)));
        // This relay reads the JSON from the URI's "extension" query parameter, so Uri.encode is
        // needed to escape the quotes and braces.
        assertOpensTheArticle(relayed(ReceiveOppoMessageActivity.class, new Intent(app, ReceiveOppoMessageActivity.class)
                .setData(Uri.parse("militarynews://push/oppo?extension=" + Uri.encode(EXTENSION)))));
        assertOpensTheArticle(relayed(ReceiveVivoMessageActivity.class,
                new Intent(app, ReceiveVivoMessageActivity.class).putExtra("extension", EXTENSION)));
    }

    @Test
    public void aReusedLeanCloudRelayReadsTheSameExtra() {
        ActivityController<ReceiveMessageTargetActivity> controller = Robolectric.buildActivity(
                ReceiveMessageTargetActivity.class, new Intent(app, ReceiveMessageTargetActivity.class)).setup();
        // Created without the extra, the relay starts nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The same instance then gets a new intent carrying the extra, and it must open the
        // article from that intent.
        controller.newIntent(new Intent(app, ReceiveMessageTargetActivity.class).putExtra("com.avoscloud.Data", PUSH));
        assertOpensTheArticle(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aVivoNotificationClickOpensTheNamedArticle() {
        new MyVOReceiver().onNotificationMessageClicked(app,
                new UPSNotificationMessage(Collections.singletonMap("extension", EXTENSION)));
        // The receiver starts the page from the application context, so the start is recorded on
        // the application's shadow.
        assertOpensTheArticle(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aHuaweiDataMessagePostsItsNotification() {
        Robolectric.setupService(MyHWReceiver.class).onMessageReceived(new RemoteMessage(PUSH));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One data message yields exactly one posted notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void theXiaomiActionIsLoggedAndOthersAreIgnored() {
        new XMReceiver().onReceive(app, new Intent("com.galbemex.militarynews.XMPUSH").putExtra("com.avoscloud.Data", PUSH));
        // ShadowLog keeps all entries made during the test, so matching the XMPUSH action adds two
        // entries tagged XMReceiver, the first naming id 1026.
        assertEquals(2, ShadowLog.getLogsForTag("XMReceiver").size());
        assertTrue(ShadowLog.getLogsForTag("XMReceiver").get(0).msg.contains("1026"));
        new XMReceiver().onReceive(app, new Intent("other.action").putExtra("com.avoscloud.Data", PUSH));
        // Another action adds no entries, so the count stays at 2.
        assertEquals(2, ShadowLog.getLogsForTag("XMReceiver").size());
    }

    @Test
    public void aReplacedAppResetsTheCommentCounter() {
        // commit() writes synchronously, so the receiver below sees the value 3.
        app.getSharedPreferences("sp_helper", Context.MODE_PRIVATE).edit().putInt("count_comment_skip_login", 3).commit();
        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        // The -1 default tells a missing key apart from a reset to 0; PACKAGE_ADDED leaves the
        // value at 3.
        assertEquals(3, app.getSharedPreferences("sp_helper", Context.MODE_PRIVATE).getInt("count_comment_skip_login", -1));
        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        assertEquals(0, app.getSharedPreferences("sp_helper", Context.MODE_PRIVATE).getInt("count_comment_skip_login", -1));
    }
}
