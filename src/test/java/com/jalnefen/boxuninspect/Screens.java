package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnefen.boxuninspect.model.entity.Me;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Test helper: a stored login, typing into a screen, and the screen a screen starts. */
public final class Screens {

    private Screens() {
    }

    /** Stores a station's user id as a login does, then reloads Me. */
    public static void signIn(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString(Me.USER_ID, id).commit();
        Me.info().loadCache();
    }

    /** Stores a station's profile as a login does, then reloads Me. */
    static void signIn(String id, String stno, String name, String address) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString(Me.USER_ID, id).putString(Me.USER_NO, stno).putString(Me.USER_NAME, name)
                .putString(Me.USER_ADDRESS, address).putString(Me.USER_IS_FIRST_LOGIN, "0").commit();
        Me.info().loadCache();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Binds first at position 0 in a new holder, then binds then into that same holder, as a recycled row. */
    static <T> View rebound(Activity activity, RecyclerView.Adapter adapter, List<T> data, T first, T then) {
        data.add(first);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        data.set(0, then);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** Waits for the activity that from starts, checks its class and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
