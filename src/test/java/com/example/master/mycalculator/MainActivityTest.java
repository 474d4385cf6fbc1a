/*
 * Robolectric tests that drive MainActivity through its real layout: each test calls start() to
 * create and resume the activity, then clicks buttons by their labels and checks the editText
 * display, the latest toast, the clipboard or the bit-line TextViews. The last test also watches
 * the activity's handler and a background thread that the activity starts, and checks that the
 * thread ends once the activity is destroyed.
 */
package com.example.master.mycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own controller
     * and a fresh activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity activity;

    private void start() {
        activity = controller.setup().get();
    }

    // clicks the layout's own keys, one label each
    private void press(String... labels) {
        for (String label : labels) {
            ArrayList<View> keys = new ArrayList<>();
            activity.findViewById(android.R.id.content).findViewsWithText(keys, label, View.FIND_VIEWS_WITH_TEXT);
            // The display and the bit lines can show the same characters as a key label, so only
            // buttons are kept.
            keys.removeIf(key -> !(key instanceof Button));
            // get(0) throws if no button matches, and performClick returns false when the button
            // has no click listener; either way the label names the failing key.
            assertTrue(label, keys.get(0).performClick());
        }
    }

    private String display() {
        return activity.et.getText().toString();
    }

    @Test
    public void launchesWithItsLayout() {
        start();
        for (int id : new int[] {R.id.editText, R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4})
            assertTrue(activity.findViewById(id).isShown());
        assertSame(activity.findViewById(R.id.editText), activity.et);
    }

    @Test
    public void digitsBuildTheNumberAndALoneZeroGivesWay() {
        start();
        // The leading 0 is replaced by 5 rather than kept, and the toast shows the label of the
        // last key pressed.
        press("0", "5", "2", ".", "7");
        assertEquals("52.7", display());
        assertEquals("7", ShadowToast.getTextOfLatestToast());
        press("1", "0");
        assertEquals("52.710", display());
        press("CLS", ".", "5", ".", "2", "+", "1", "=");
        assertEquals("1.52", display());
    }

    @Test
    public void clsShowsZeroThatTheNextDigitReplaces() {
        start();
        press("3", "CLS");
        assertEquals("0", display());
        assertEquals("CLS", ShadowToast.getTextOfLatestToast());
        press("4");
        assertEquals("4", display());
    }

    @Test
    public void eachOperatorThenEqualsShowsItsResult() {
        start();
        press("7", "+", "2", "=");
        assertEquals("9.0", display());
        assertEquals("=", ShadowToast.getTextOfLatestToast());
        press("7", "-", "2", "=");
        assertEquals("5.0", display());
        press("7", "*", "2", "=");
        assertEquals("14.0", display());
        press("7", "/", "2", "=");
        assertEquals("3.5", display());
    }

    @Test
    public void shownResultCarriesOnAndEqualsRepeats() {
        start();
        press("6", "*", "3", "=");
        assertEquals("18.0", display());
        // The shown 18.0 is the first operand, giving 18 - 5 = 13; pressing = again applies - 5
        // once more, giving 8.
        press("-", "5", "=");
        assertEquals("13.0", display());
        press("=");
        assertEquals("8.0", display());
        // Operators apply left to right as they are entered: (2 + 3) * 4 - 1 = 19, not 2 + 12 - 1
        // = 13.
        press("2", "+", "3", "*", "4", "-", "1", "=");
        assertEquals("19.0", display());
    }

    @Test
    public void dividingByZeroShowsAnError() {
        start();
        press("5", "/", "0", "=");
        assertEquals("Divide by Zero Error", display());
        // After the error message, an operator still starts a new calculation, and + 3 gives 3.0.
        press("+", "3", "=");
        assertEquals("3.0", display());
    }

    @Test
    public void copyPutsTheDisplayOnTheClipboard() {
        start();
        press("4", "2", "COPY");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("COPY", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bitLinesRefreshUntilTheActivityIsDestroyed() throws InterruptedException {
        // Threads that exist before start are recorded, so a thread created by the activity can be
        // told apart from them.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        start();
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms, for at most 10 seconds, until the activity's background work has
        // posted message 0 to the handler.
        while (!activity.handler.hasMessages(0) && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        // Running the queued main-looper messages applies the posted update to the TextViews.
        shadowOf(Looper.getMainLooper()).idle();

        String bits = ((TextView) activity.findViewById(R.id.textView)).getText().toString();
        String bits3 = ((TextView) activity.findViewById(R.id.textView3)).getText().toString();
        assertTrue(bits, bits.matches("[01]{10}"));
        assertTrue(bits3, bits3.matches("[01]{10}"));
        // textView2 and textView4 show the reverses of the ten-bit strings in textView and
        // textView3.
        assertEquals(new StringBuilder(bits).reverse().toString(),
                ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertEquals(new StringBuilder(bits3).reverse().toString(),
                ((TextView) activity.findViewById(R.id.textView4)).getText().toString());

        Thread effect = null;
        // The effect thread is a new thread that has a frame from a nested or anonymous class of
        // MainActivity.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            for (StackTraceElement frame : thread.getStackTrace())
                if (!before.contains(thread) && frame.getClassName().startsWith(MainActivity.class.getName() + "$"))
                    effect = thread;
        assertNotNull("no effect thread", effect);
        // Destroying the activity must stop that thread, so join waits up to 10 seconds before the
        // assertion.
        controller.pause().stop().destroy();
        effect.join(10_000);
        assertFalse(effect.isAlive());
    }
}
