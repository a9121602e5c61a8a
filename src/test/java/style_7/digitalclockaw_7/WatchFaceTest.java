/*
 * Drives Options and ColorSelector through clicks and activity results, then checks that the
 * shared MyWatchFace.settings, the saved preferences and the drawn screen bitmap follow the
 * changes. Drawing is checked by counting exact-colour pixels in horizontal bands of the bitmap,
 * chosen around the baselines drawFrame uses.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;

import style_7.analogclockaw_7.R;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest
{
    static final WatchSettings settings = MyWatchFace.settings;

    static int swatch(View v)
    {
        // Throws ClassCastException if the view's background is not a ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    // pixels of colour c in screen's rows from top to bottom (fractions of its height)
    static int pixels(int c, float top, float bottom)
    {
        Bitmap s = MyWatchFace.screen;
        int n = 0;
        // Rows run from floor(height * top) while below height * bottom: for height 320, 0.35 to
        // 0.56 covers rows 112 to 179. Only exact colour matches count, so anti-aliased edge
        // pixels are ignored.
        for (int y = (int) (s.getHeight() * top); y < s.getHeight() * bottom; y++)
            for (int x = 0; x < s.getWidth(); x++)
                if (s.getPixel(x, y) == c) n++;
        return n;
    }

    @Test
    public void optionsEditsSettingsWithColorSelectorAndSavesThem()
    {
        var oc = Robolectric.buildActivity(Options.class).setup();
        Options o = oc.get();
        boolean showDate = settings.showDate;
        // Any value other than -1 works here, so the assertion below proves the click reset it.
        MyWatchFace.lastUpdate = 7;
        o.findViewById(R.id.show_date).performClick();
        // One click flips the date, month and weekday flags together.
        assertTrue(settings.showDate != showDate && settings.showMonth != showDate
                && settings.showWeekday != showDate);
        assertEquals(-1, MyWatchFace.lastUpdate);

        o.findViewById(R.id.color_second_hand).performClick();
        var started = shadowOf(o).getNextStartedActivityForResult();
        int color = settings.colorSecondHand;
        // A cancelled result must leave the colour unchanged.
        shadowOf(o).receiveResult(started.intent, Activity.RESULT_CANCELED, null); // back
        assertEquals(color, settings.colorSecondHand);
        ColorSelector cs = Robolectric.buildActivity(ColorSelector.class, started.intent).setup().get();
        LinearLayout ll = cs.findViewById(R.id.ll);
        HashSet<Integer> colors = new HashSet<>();
        for (int i = 0; i < ll.getChildCount(); i++)
            colors.add(swatch(ll.getChildAt(i)));
        assertEquals(6, colors.size());
        View picked = ll.getChildAt(3);
        picked.performClick();
        // The test passes ColorSelector's result to Options itself, as the waiting caller would
        // receive it.
        shadowOf(o).receiveResult(started.intent, shadowOf(cs).getResultCode(),
                shadowOf(cs).getResultIntent());
        assertEquals(swatch(picked), settings.colorSecondHand);
        assertEquals(swatch(picked), swatch(o.findViewById(R.id.tv_color_second_hand)));

        // Pausing saves the settings; each default below differs from the expected value, so a
        // missing key fails.
        oc.pause();
        var sp = PreferenceManager.getDefaultSharedPreferences(o);
        assertEquals(settings.showBattery, sp.getBoolean("show_battery", !settings.showBattery));
        assertEquals(settings.showDate, sp.getBoolean("show_date", showDate));
        assertEquals(swatch(picked), sp.getInt("color_second_hand", 0));
        assertEquals(settings.colorText, sp.getInt("color_text", 0));
    }

    @Test
    public void faceLoadsSavedSettingsAndDrawsWhatOptionsChanges()
    {
        // Starting from all true makes the false values loaded from preferences visible as
        // changes.
        settings.showBattery = settings.showDate = settings.showMonth = settings.showWeekday = true;
        // commit writes synchronously, so the service's onCreate reads these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_battery", false).putBoolean("show_date", false)
                .putInt("color_second_hand", 0xffff0000).putInt("color_text", 0xff0000ff).commit();
        var engine = Robolectric.setupService(MyWatchFace.class).onCreateEngine();
        engine.onSurfaceChanged(null, 0, 320, 320);
        // The first tick draws at once because onSurfaceChanged set lastUpdate to -1.
        engine.onVisibilityChanged(true);
        // time in colorText, seconds in colorSecondHand, no date, no battery
        assertNotEquals(0, pixels(0xff0000ff, 0.35f, 0.56f));
        assertNotEquals(0, pixels(0xffff0000, 0.6f, 0.74f));
        // Blue above 0.34 would be date text and below 0.76 battery text, so both bands must be
        // empty.
        assertEquals(0, pixels(0xff0000ff, 0, 0.34f) + pixels(0xff0000ff, 0.76f, 1));

        Options o = Robolectric.buildActivity(Options.class).setup().get();
        o.findViewById(R.id.show_date).performClick();
        o.findViewById(R.id.show_battery).performClick();
        // The redraw needs lastUpdate reset to -1, as the first test shows for a show_date click,
        // unless the second has changed.
        engine.onVisibilityChanged(true);
        assertNotEquals(0, pixels(0xff0000ff, 0, 0.34f)); // date
        assertNotEquals(0, pixels(0xff0000ff, 0.76f, 1)); // battery
    }

    @Test
    @Config(qualifiers = "round")
    public void roundScreenInsetsBothScreens()
    {
        Robolectric.setupService(MyWatchFace.class).onCreateEngine().onSurfaceChanged(null, 0, 300, 300);
        // A 300 px round screen gives 50 px padding on both activities once their windows gain
        // focus.
        assertEquals(50, Robolectric.buildActivity(Options.class).setup().windowFocusChanged(true)
                .get().findViewById(R.id.root).getPaddingTop());
        assertEquals(50, Robolectric.buildActivity(ColorSelector.class).setup().windowFocusChanged(true)
                .get().findViewById(R.id.root).getPaddingLeft());
        // isRound is static, so it is restored for the tests that run after this one.
        MyWatchFace.isRound = false;
    }
}
