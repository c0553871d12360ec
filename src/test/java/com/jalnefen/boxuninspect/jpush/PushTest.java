/*
 * Tracks the push alias that JPushManager keeps in its cache preferences as login, logout and
 * JPush replies arrive. cached renders the stored alias and index as "alias#index", and "null#-1"
 * means nothing is stored. Tests advance the main looper's clock so that delayed deletes and
 * retries run. answer imitates JPush's alias reply with a broadcast to the app's own receiver.
 */
package com.jalnefen.boxuninspect.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.jalnefen.boxuninspect.EntryActivity;
import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.Screens;
import com.jalnefen.boxuninspect.Wait;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;
import standin.StandInServer;

/** The push alias follows login and logout through JPushReceiver; MyReceiver rings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences JPushManager writes, read through its own name and key constants.
     */
    private final SharedPreferences cache = app.getSharedPreferences(JPushManager.JPUSH_CACHE, Context.MODE_PRIVATE);

    private String cached() {
        return cache.getString(JPushManager.JPUSH_CACHE_ALIAS, null) + "#" + cache.getInt(JPushManager.JPUSH_CACHE_ALIAS_INDEX, -1);
    }

    private void idleFor(int seconds) {
        // Advancing the main looper clock runs every delayed task that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loginSetsTheAliasAndLogoutDeletesItAfterThirtySeconds() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
            idleFor(1);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(entry).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.et_username)).setText("JC0001");
            ((EditText) login.findViewById(R.id.et_password)).setText("Abc123");
            login.findViewById(R.id.bt_login).performClick();
            Wait.until(login::isFinishing);
            // After login the cache holds alias 1001 with index 1002.
            assertEquals("1001#1002", cached());

            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            main.findViewById(R.id.rl_logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            // Logout schedules the delete: after 29 s the alias is still stored, and only at the
            // 30 s mark is it removed.
            idleFor(29);
            assertEquals("1001#1002", cached());
            idleFor(1);
            assertEquals("null#-1", cached());
        }
    }

    private void answer(String alias, int errorCode) {
        // setPackage limits delivery to this app's receivers; the sequence 1002 matches the stored
        // index, so the reply is taken as answering that request.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, 1002)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, errorCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedDeleteSetsTheUserAgainAndFailedSetDeletesAfterThirtySeconds() {
        Screens.signIn("1001");
        // A failed reply with a null alias is a failed delete; the manager sets the signed-in user
        // again, so the cache still reads 1001#1002.
        answer(null, 6002);
        assertEquals("1001#1002", cached());

        // A failed reply for alias 1001 keeps the cache for now and deletes it 30 s later.
        answer("1001", 6002);
        assertEquals("1001#1002", cached());
        idleFor(30);
        assertEquals("null#-1", cached());
    }

    @Test
    public void aSetSentBeforeTheLastOneIsAnsweredWaitsAMinute() {
        // Runs startup work first, so the one task run below is the first set.
        shadowOf(Looper.getMainLooper()).idle();
        JPushManager.getManager().setAlias("1001");
        shadowOf(Looper.getMainLooper()).runOneTask(); // sent, its answer not yet delivered
        JPushManager.getManager().setAlias("1002");
        shadowOf(Looper.getMainLooper()).idle();
        // The second set is held while the first awaits its reply, so the cache still shows 1001.
        assertEquals("1001#1002", cached());
        idleFor(60);
        // After 60 s the held set goes out and 1002 replaces 1001 at the same index.
        assertEquals("1002#1002", cached());
    }

    @Test
    public void receivedNotificationPlaysTheDefaultSound() {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Registering a 500 ms media entry for the default notification URI lets the player
        // prepare it; the create listener collects every MediaPlayer made.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新订单")
                .putExtra("cn.jpush.android.ALERT", "京A12345 已付款"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one player is created for the notification, and it is already playing once the
        // looper idles.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }
}
