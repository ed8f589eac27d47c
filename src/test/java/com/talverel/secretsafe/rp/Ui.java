/*
 * Static helpers that the tests chain together. open builds an activity from an explicit intent,
 * next opens whatever a screen started last, and idle runs queued main-looper work; shown and row
 * call idle first so rows are bound before they are read.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user: open the screen an intent names, let the main looper run, read a
 * list.
 */
class Ui {

    static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component name, so the intent must be explicit; a
            // class that is not an Activity fails in asSubclass.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // as a launched screen would go.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the given one started last, opened. */
    static Activity next(Activity from) {
        // Each call consumes one started intent; if nothing was started, open gets null and throws
        // a NullPointerException.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        // Robolectric's main looper does not run queued tasks on its own, so this runs all of them
        // now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the given view in each row of a list, in order. */
    static List<String> shown(RecyclerView list, int textId) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        return texts;
    }

    static View row(RecyclerView list, int position) {
        idle();
        // The holder is null until the row is bound and laid out, hence idle first; a position
        // with no laid-out row still gives null and throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
