/*
 * Draws a digital watch face as a live wallpaper. onCreate copies the saved preferences into the
 * static settings object; the engine sizes an off-screen bitmap to the surface, and a handler tick
 * about once a second redraws that bitmap only when the wall-clock second changes, then copies it
 * to the surface. onSurfaceChanged must run before the first tick, because run and drawFrame both
 * read screen.
 */
package style_7.digitalclockaw_7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class MyWatchFace extends WallpaperService
{
    // Options holds this object from class load: only its fields change.
    static final WatchSettings settings = new WatchSettings();
    static boolean isRound;
    static Bitmap screen; // the frame, the surface's size
    static long lastUpdate = -1; // the second last drawn; -1 redraws at once

    @Override
    public void onCreate()
    {
        super.onCreate();
        // What Options.onPause saved; month and weekday follow the date.
        SharedPreferences sp = PreferenceManager.
                getDefaultSharedPreferences(this);
        settings.showBattery = sp.getBoolean("show_battery", settings.showBattery);
        settings.showDate = sp.getBoolean("show_date", settings.showDate);
        settings.showMonth = settings.showWeekday = settings.showDate;
        settings.colorSecondHand = sp.getInt("color_second_hand", settings.colorSecondHand);
        settings.colorText = sp.getInt("color_text", settings.colorText);
        isRound = getResources().getConfiguration().isScreenRound();
    }

    @Override
    public Engine onCreateEngine()
    {
        return new FaceEngine();
    }

    class FaceEngine extends Engine implements Runnable
    {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height)
        {
            super.onSurfaceChanged(holder, format, width, height);
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Forces the next tick to draw into the new, blank bitmap: any current time gives time
            // / 1000 >= 0, which never equals -1.
            lastUpdate = -1;
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            // Dropping any pending tick before restarting keeps only one chain of posted callbacks
            // alive; when hidden, no new tick is posted.
            handler.removeCallbacks(this);
            if (visible)
                run();
        }

        @Override
        public void run() // the tick, once a second while visible
        {
            long time = System.currentTimeMillis();
            // Compares whole seconds, so two ticks at 5.300 s and 5.900 s share second 5 and the
            // second one only re-posts the existing bitmap.
            if (time / 1000 != lastUpdate)
            {
                lastUpdate = time / 1000;
                drawFrame(time);
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = holder.lockCanvas();
            // lockCanvas can return null when no surface is available; that frame is skipped and
            // the tick still re-posts.
            if (c != null)
            {
                c.drawBitmap(screen, 0, 0, null);
                holder.unlockCanvasAndPost(c);
            }
            // The delay lands the next tick on the next second boundary: at a time ending in 250
            // ms it waits 1000 - 250 = 750 ms.
            if (isVisible())
                handler.postDelayed(this, 1000 - time % 1000);
        }

        void drawFrame(long time)
        {
            // Sizes scale with the width and baselines with the height; for 320 x 320 the time is
            // 80 px at y 176, and the date, seconds and battery are 40 px at y 96, 230.4 and 288.
            float w = screen.getWidth(), h = screen.getHeight();
            Canvas c = new Canvas(screen);
            c.drawColor(Color.BLACK);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextAlign(Paint.Align.CENTER);
            p.setColor(settings.colorText);
            p.setTextSize(w / 4);
            // %tR formats the millisecond value as 24-hour hours:minutes.
            c.drawText(String.format("%tR", time), w / 2, h * 0.55f, p);
            p.setTextSize(w / 8);
            // %1$ makes every field reuse the single time argument; with all three flags off the
            // pattern is empty and nothing visible is drawn.
            String date = (settings.showDate ? "%1$te " : "") + // day of month
                    (settings.showMonth ? "%1$tb " : "") +
                    (settings.showWeekday ? "%1$ta" : "");
            c.drawText(String.format(date, time), w / 2, h * 0.3f, p);
            if (settings.showBattery)
                c.drawText(((BatteryManager) getSystemService(BATTERY_SERVICE)).
                        getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) +
                        "%", w / 2, h * 0.9f, p);
            // Seconds come last and keep the w / 8 size, changing only the colour.
            p.setColor(settings.colorSecondHand);
            c.drawText(String.format("%tS", time), w / 2, h * 0.72f, p);
        }
    }
}
