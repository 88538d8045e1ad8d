/*
 * Tests the screen opened by the main view's first button. It must show one whole listing, either
 * the mail or the browser one, with every field consistent. Its install button must shrink when
 * tapped and spring back.
 */
package com.evrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    private static String text(AppsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOneWholeListingAndBothCanBePicked() {
        Set<String> seen = new HashSet<>();
        // The screen picks its listing at random, so up to 30 fresh openings are made. The loop
        // stops as soon as both names have appeared.
        for (int i = 0; i < 30 && seen.size() < 2; i++) {
            AppsActivity a = App.open(AppsActivity.class, R.id.button1);
            String name = text(a, R.id.app_bame);
            boolean mail = name.equals("MAIL INFO ");
            // Every expected field is derived from the shown name, so a screen that mixes fields
            // from the two listings fails.
            assertEquals(mail ? "MAIL INFO " : "MY BROWSER ", name);
            assertEquals(mail ? "1.6.1.B" : "1.12.1", text(a, R.id.version));
            assertEquals("Northwind Studio", text(a, R.id.offeredby));
            assertEquals(mail ? "35" : "300", text(a, R.id.avl_coin));
            assertEquals(mail ? "5" : "30", text(a, R.id.view_coin));
            assertTrue(text(a, R.id.whatsnew).startsWith(mail ? "- Get Gmail Info" : "\u2022 Sync Across Devices"));
            seen.add(name);
        }
        assertEquals(2, seen.size());
    }

    @Test
    public void installTapFlipsTheButton() {
        View install = App.open(AppsActivity.class, R.id.button1).findViewById(R.id.install_m);
        // With the choreographer paused, idleFor steps animation time in exact amounts. At 100 ms
        // the scale is still below 1; 1000 ms later it is back to 1.
        ShadowChoreographer.setPaused(true);
        install.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(install.getScaleX() < 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, install.getScaleX(), 0.001f);
    }
}
