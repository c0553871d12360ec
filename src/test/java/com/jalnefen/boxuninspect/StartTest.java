/*
 * Checks where EntryActivity routes after its start delay: to LoginActivity when no user is
 * stored, and to MainActivity once Screens.signIn has stored one.
 */
package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String routeAfterOneSecond() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Idles one millisecond past a second, so a start scheduled for up to one second after
        // setup has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        Intent next = shadowOf(entry).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutStoredUserStartGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterOneSecond());
    }

    @Test
    public void withStoredUserStartGoesToMain() {
        Screens.signIn("1001");
        assertEquals(MainActivity.class.getName(), routeAfterOneSecond());
    }
}
