package style_7.digitalclockaw_7;

/**
 * What the watch face shows and in which colours; Options edits it, MyWatchFace draws it.
 */
public class WatchSettings
{
    boolean showBattery = true, showDate = true, showMonth = true, showWeekday = true;
    int colorSecondHand = 0xff00ff00, colorText = 0xffffffff;
}
