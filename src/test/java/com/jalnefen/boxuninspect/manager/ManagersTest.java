/*
 * Exercises the managers MyApplication creates in onCreate: UserManager, SettingManager and
 * CacheManager. The current user comes from "current_user" in the "user_info" preferences, or is a
 * placeholder whose user name is "0". Settings and cache entries are keyed by the current user's
 * name, so tests switch users by renaming the shared UserInfo. Settings also need initUserSettings
 * before they follow the new name. restartWithStoredUser reruns onCreate to reload the user.
 */
package com.jalnefen.boxuninspect.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnefen.boxuninspect.core.app.MyApplication;
import com.jalnefen.boxuninspect.manager.cache.CacheManager;
import com.jalnefen.boxuninspect.manager.setting.OnSettingsChangeListener;
import com.jalnefen.boxuninspect.manager.setting.SettingManager;
import com.jalnefen.boxuninspect.manager.user.UserInfo;
import com.jalnefen.boxuninspect.manager.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /**
     * The cast holds because the test application is MyApplication, which owns the managers
     * fetched through getManager.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private UserInfo user(String name) {
        // A user with only a name and status set, used to round-trip objects through the cache.
        UserInfo info = UserInfo.createEmpty();
        info.setUserName(name);
        info.setStatus("1");
        return info;
    }

    /** Restarts the application with this "current_user" entry stored (null: none). */
    private UserInfo restartWithStoredUser(String json) {
        // commit writes synchronously, so onCreate reads the new entry; a null json removes the
        // key.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("current_user", json).commit();
        app.onCreate();
        return app.getManager(UserManager.class).getUserInfo();
    }

    @Test
    public void appStartCreatesTheManagersForThePlaceholderUser() {
        UserInfo current = app.getManager(UserManager.class).getUserInfo();
        assertTrue(current.isEmpty());
        SettingManager settings = app.getManager(SettingManager.class);
        settings.putSetting("sound", "on");
        // Per-user settings for the placeholder land in the "settings_0" preferences, named after
        // the user name "0".
        assertEquals("on", app.getSharedPreferences("settings_0", Context.MODE_PRIVATE).getString("sound", null));
        CacheManager cache = app.getManager(CacheManager.class);
        cache.put("k", "v");
        assertEquals("v", cache.get("k", (String) null));
    }

    @Test
    public void currentUserIsReadFromPreferencesOrIsThePlaceholder() {
        assertEquals("JC0001", restartWithStoredUser(
                "{\"user_name\":\"JC0001\",\"user_status\":\"1\",\"user_wallet_status\":\"0\"}").getUserName());
        // An entry holding only user_name is not accepted and falls back to the placeholder, as do
        // text that is not JSON and a missing entry.
        assertEquals("0", restartWithStoredUser("{\"user_name\":\"JC0001\"}").getUserName());
        assertEquals("0", restartWithStoredUser("not json").getUserName());
        assertEquals("0", restartWithStoredUser(null).getUserName());
    }

    @Test
    public void settingsAreKeptPerUserAndGloballyAndNotifyListeners() {
        SettingManager settings = app.getManager(SettingManager.class);
        List<String> heard = new ArrayList<>();
        OnSettingsChangeListener listener = (key, value) -> heard.add(key + "=" + value);
        settings.registOnSettingsChangeListener(listener);
        settings.putSetting("a", "1");
        // Passing false stores "b" without notifying, which is why "b=2" is never heard.
        settings.putSetting("b", "2", false);
        settings.putApplicationSetting("g", "3");
        assertEquals(Arrays.asList("a=1", "g=3"), heard);

        app.getManager(UserManager.class).getUserInfo().setUserName("1001");
        // initUserSettings switches to 1001's settings: its own "a" is unset, while the global "g"
        // is still visible.
        settings.initUserSettings();
        assertEquals("none", settings.getSetting("a", "none"));
        assertEquals("3", settings.getApplicationSetting("g", "none"));
        settings.putSetting("a", "4");
        app.getManager(UserManager.class).getUserInfo().setUserName("0");
        settings.initUserSettings();
        // Back on "0", "a" is again 1 and "b" is 2; the value 4 stayed with user 1001.
        assertEquals("1", settings.getSetting("a", "none"));
        assertEquals("2", settings.getSetting("b", "none"));

        settings.unregistOnSettingsChangeListener(listener);
        settings.putSetting("c", "5");
        // After unregistering, "c" is not heard; the list ends with the last change made while
        // registered.
        assertEquals(Arrays.asList("a=1", "g=3", "a=4"), heard);
    }

    @Test
    public void cacheKeepsStringsForTheirTimeAndJsonablesPerUser() throws Exception {
        CacheManager cache = app.getManager(CacheManager.class);
        // A lifetime of 1, which the 1100 ms sleep below outlasts; "long" has no lifetime and
        // survives the sleep.
        cache.put("short", "s", 1);
        cache.put("long", "l");
        cache.put("user", user("JC0002"));
        cache.putList("users", Arrays.asList(user("JC0001"), user("JC0003")));
        cache.put("none", (UserInfo) null);

        assertEquals("s", cache.get("short", (String) null));
        assertEquals("JC0002", cache.get("user", UserInfo.class).getUserName());
        assertEquals("1", cache.get("user", UserInfo.class).getStatus());
        List<UserInfo> users = cache.getList("users", UserInfo.class);
        assertEquals(2, users.size());
        assertEquals("JC0003", users.get(1).getUserName());
        // A stored null reads back as null, and a missing list reads back as empty, not null.
        assertNull(cache.get("none", UserInfo.class));
        assertTrue(cache.getList("missing", UserInfo.class).isEmpty());

        app.getManager(UserManager.class).getUserInfo().setUserName("1001");
        // Cache entries are per user as well: under 1001, "long" is absent and the default comes
        // back.
        assertEquals("d", cache.get("long", "d"));
        app.getManager(UserManager.class).getUserInfo().setUserName("0");

        Thread.sleep(1100);
        assertEquals("gone", cache.get("short", "gone"));
        assertEquals("l", cache.get("long", (String) null));
        cache.remove("long");
        assertNull(cache.get("long", (String) null));
        // clear drops every entry, including objects stored with put.
        cache.clear();
        assertNull(cache.get("user", UserInfo.class));
    }
}
