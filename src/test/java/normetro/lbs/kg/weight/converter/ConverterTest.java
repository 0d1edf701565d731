/*
 * Robolectric tests that drive the Converter activity through its views, covering the weight
 * fields, calculator keys, settings panel, vibration and shake toggles, eraser, consent box, ad
 * banner and back-key rating prompt. Helpers find views, click or touch them, then run the main
 * looper so that posted work finishes before the asserts read texts, images, dialogs, toasts or
 * saved preferences. Within one test the "mainactivity" and "test" preference files survive a
 * second launch(), which is how restarts are checked. Robolectric resets application state between
 * tests. Each launch replaces controller, so lifecycle calls reach only the newest activity.
 */
package normetro.lbs.kg.weight.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes drawing produce real pixels, so the screenshot in
 * startShowsTheMainScreen shows the actual screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConverterTest {

    /**
     * Overwritten by each launch; earlier activities are not destroyed, and pause, resume and
     * windowFocusChanged only reach the latest one.
     */
    private ActivityController<Converter> controller;

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so a
     * second call in the same test reads whatever the first one saved.
     */
    private Converter launch() {
        controller = Robolectric.buildActivity(Converter.class).setup();
        return controller.get();
    }

    /**
     * The consent tests start this way and find the consent box showing and the banner hidden,
     * while the banner test uses plain launch and sees the banner visible.
     */
    private Converter launchWithFocus() {
        Converter activity = launch();
        controller.windowFocusChanged(true);
        return activity;
    }

    /**
     * Runs every task queued on the main looper, so handlers, dialog callbacks and posted clicks
     * finish before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The event sits at (0,0) with zero times, inside the view's bounds, so the view's touch
     * handling receives it as a real finger would.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * View posts its click on ACTION_UP instead of calling it at once, so the idle is needed for
     * the click handler to run.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        idle();
    }

    /**
     * performClick calls each listener synchronously; one idle after the whole sequence then runs
     * anything the keys posted.
     */
    private static void press(Converter activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        idle();
    }

    /**
     * Focus moves first so the change lands in the focused field as typing would. No idle follows,
     * so the tests expect the conversion to happen during the text change itself.
     */
    private static void type(Converter activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private static String text(Converter activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the drawable was inflated from, so arrow and toggle icons can be
     * compared with R.drawable ids.
     */
    private static int image(Converter activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Same application context and mode the app uses, so the test reads exactly what the activity
     * stored.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Spinner spinner(Converter activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * The idle lets whatever the new selection queued run before the test reads the sample or the
     * other spinners.
     */
    private static void pick(Converter activity, int id, int position) {
        spinner(activity, id).setSelection(position);
        idle();
    }

    /**
     * Takes the newest child, so a banner rebuilt after a consent change is the one examined.
     */
    private static AdView lastAdView(Converter activity) {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        return (AdView) container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * A missing AdMob extras bundle gives null, meaning no non-personalised flag was set; the
     * tests expect "1" once personalised ads are declined.
     */
    private static String npa(Converter activity) {
        android.os.Bundle extras = lastAdView(activity).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    /**
     * The cast only holds when the newest dialog is an appcompat alert, so this is used only after
     * an alert has been opened.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String alertText(int id) {
        return ((TextView) latestAlert().findViewById(id)).getText().toString();
    }

    /**
     * which is one of DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL.
     */
    private static void clickAlert(int which) {
        latestAlert().getButton(which).performClick();
        idle();
    }

    @Test
    public void startShowsTheMainScreen() throws Exception {
        Converter activity = launchWithFocus();
        assertEquals("1", text(activity, R.id.deceuro));
        assertEquals("lbs", text(activity, R.id.texteeuros));
        assertEquals("kg", text(activity, R.id.texteff));
        assertTrue(activity.findViewById(R.id.deceuro).hasFocus());

        // createBitmap throws on a zero width or height, so this needs the decor view already laid
        // out by setup.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * 10 lbs gives 10/2.2046226218 = 4.5359237, shown with the default six places as 4.535924;
     * arrow state 2 records the lbs-to-kg direction.
     */
    @Test
    public void lbsConvertToKgAndComeBackAfterARestart() {
        Converter activity = launch();
        type(activity, R.id.deceuro, "10");
        assertEquals("4.535924", text(activity, R.id.decfranc));
        assertEquals("Result: 4.535924 kg ", text(activity, R.id.resultat));
        assertEquals("Details: 10/2.2046226218", text(activity, R.id.calcdetails));
        assertEquals(R.drawable.flechedroite, image(activity, R.id.imageView1));
        assertEquals(2, prefs("mainactivity").getInt("arrowstate", 0));

        // The second activity is built while the first is still alive and restores the typed value
        // and result from preferences.
        activity = launch();
        assertEquals("10", text(activity, R.id.deceuro));
        assertEquals("4.535924", text(activity, R.id.decfranc));
        assertEquals("Result: 4.535924 kg ", text(activity, R.id.resultat));

        // An empty field counts as 0, matching parseDoubleSafely("").
        type(activity, R.id.deceuro, "");
        assertEquals("0", text(activity, R.id.decfranc));
        assertEquals("Details: 0/2.2046226218", text(activity, R.id.calcdetails));
    }

    /**
     * 2 kg gives 2*2.2046226218 = 4.4092452, rounded to 4.409245; arrow state 1 records the
     * kg-to-lbs direction.
     */
    @Test
    public void kgConvertToLbsAndComeBackAfterARestart() {
        Converter activity = launch();
        type(activity, R.id.decfranc, "2");
        assertEquals("4.409245", text(activity, R.id.deceuro));
        assertEquals("Result: 4.409245 lbs ", text(activity, R.id.resultat));
        assertEquals("Details: 2*2.2046226218", text(activity, R.id.calcdetails));
        assertEquals(1, prefs("mainactivity").getInt("arrowstate", 0));

        // 1000 kg gives 2204.6226218; the result line is grouped with commas, but the lbs field
        // receives the ungrouped "2204.622622" after the restart.
        type(activity, R.id.decfranc, "1000");
        assertEquals("Result: 2,204.622622 lbs ", text(activity, R.id.resultat));

        // Arrow state 1 brings back the focus on the kg field and the left arrow.
        activity = launch();
        assertTrue(activity.findViewById(R.id.decfranc).hasFocus());
        assertEquals(R.drawable.flechegauche, image(activity, R.id.imageView1));
        assertEquals("2204.622622", text(activity, R.id.deceuro));
        assertEquals("1000", text(activity, R.id.decfranc));
    }

    /**
     * A long click on clear empties the display, and a short click drops only the last character,
     * here the "%".
     */
    @Test
    public void calculatorKeysBuildAnExpressionThatEqualsPutsIntoTheLastField() {
        Converter activity = launch();
        activity.findViewById(R.id.clear).performLongClick();
        assertEquals("", text(activity, R.id.calcresult));
        press(activity, R.id.zero, R.id.un, R.id.deux, R.id.trois, R.id.quatre, R.id.cinq, R.id.six, R.id.sept,
                R.id.huit, R.id.neuf, R.id.virgule, R.id.plus, R.id.moins, R.id.fois, R.id.diviser,
                R.id.parentheseouverte, R.id.parenthesefermee, R.id.pourcentage);
        assertEquals("0123456789.+-x÷()%", text(activity, R.id.calcresult));
        press(activity, R.id.clear);
        assertEquals("0123456789.+-x÷()", text(activity, R.id.calcresult));

        activity.findViewById(R.id.clear).performLongClick();
        // 50% gives 0.5, times 8 gives 4; equals writes 4 into the lbs field, focused at start,
        // and 4/2.2046226218 = 1.8143695 shows as 1.814369.
        press(activity, R.id.cinq, R.id.zero, R.id.pourcentage, R.id.fois, R.id.huit, R.id.egal);
        assertEquals("4", text(activity, R.id.calcresult));
        assertEquals("4", text(activity, R.id.deceuro));
        assertEquals("1.814369", text(activity, R.id.decfranc));

        // Typing in the kg field makes it the last field, so the next equals writes 6 there and
        // 6*2.2046226218 = 13.2277357 gives 13.227736 lbs.
        type(activity, R.id.decfranc, "1");
        activity.findViewById(R.id.clear).performLongClick();
        press(activity, R.id.deux, R.id.fois, R.id.trois, R.id.egal);
        assertEquals("6", text(activity, R.id.decfranc));
        assertEquals("13.227736", text(activity, R.id.deceuro));
    }

    /**
     * 2÷3 rounds to six places, 0.666667. A trailing operator and a division by zero both show the
     * input error and leave the lbs field as the first equals set it.
     */
    @Test
    public void equalsRoundsAndReportsBadExpressions() {
        Converter activity = launch();
        activity.findViewById(R.id.clear).performLongClick();
        press(activity, R.id.deux, R.id.diviser, R.id.trois, R.id.egal);
        assertEquals("0.666667", text(activity, R.id.calcresult));

        activity.findViewById(R.id.clear).performLongClick();
        press(activity, R.id.un, R.id.plus, R.id.egal);
        assertEquals("Erreur de saisie", text(activity, R.id.resultat));

        activity.findViewById(R.id.clear).performLongClick();
        press(activity, R.id.un, R.id.diviser, R.id.zero, R.id.egal);
        assertEquals("Erreur de saisie", text(activity, R.id.resultat));
        assertEquals("0.666667", text(activity, R.id.deceuro));
    }

    /**
     * Uses a real down/up touch pair on the settings icon instead of performClick.
     */
    private static void openSettings(Converter activity) {
        tap(activity.findViewById(R.id.thesettings));
    }

    /**
     * While the panel is open the keypad and fields are disabled. Decimal-place position p gives
     * p+1 places, so the default 5 means six places. Decimal-mark position 1 is the dot.
     */
    @Test
    public void settingsPanelSavesNamesFormulasAndFormat() {
        Converter activity = launch();
        openSettings(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mysettings).getVisibility());
        assertFalse(activity.findViewById(R.id.egal).isEnabled());
        assertFalse(activity.findViewById(R.id.deceuro).isEnabled());
        assertEquals("lbs", text(activity, R.id.currency1));
        assertEquals("y*2.2046226218", text(activity, R.id.customrate1));
        assertEquals("x/2.2046226218", text(activity, R.id.customrate2));
        assertEquals(5, spinner(activity, R.id.decimalplaces).getSelectedItemPosition());
        assertEquals(10, spinner(activity, R.id.decimalplaces).getCount());
        assertEquals(1, spinner(activity, R.id.decimalmark).getSelectedItemPosition());
        assertEquals(2, spinner(activity, R.id.decimalmark).getCount());
        assertEquals(5, spinner(activity, R.id.thousandseparator).getCount());
        assertEquals(4, spinner(activity, R.id.groupinsize).getCount());

        ((EditText) activity.findViewById(R.id.currency1)).setText("pounds");
        ((EditText) activity.findViewById(R.id.currency2)).setText("kilos");
        ((EditText) activity.findViewById(R.id.customrate2)).setText("x/2");
        pick(activity, R.id.decimalplaces, 1);
        press(activity, R.id.save);

        assertEquals(View.GONE, activity.findViewById(R.id.mysettings).getVisibility());
        assertTrue(activity.findViewById(R.id.egal).isEnabled());
        assertEquals("pounds", text(activity, R.id.texteeuros));
        assertEquals("kilos", text(activity, R.id.texteff));
        // Names and formulas are saved under "mainactivity", while the decimal-place position goes
        // to the "test" file.
        assertEquals("x/2", prefs("mainactivity").getString("customrate2", null));
        assertEquals(1, prefs("test").getInt("position1", -1));
        // The lbs field still holds 1, so x/2 gives 0.5 with two places; 1.234/2 = 0.617 then
        // rounds to 0.62.
        assertEquals("Result: 0.5 kilos ", text(activity, R.id.resultat));
        type(activity, R.id.deceuro, "1.234");
        assertEquals("Result: 0.62 kilos ", text(activity, R.id.resultat));
    }

    /**
     * Position 1 means two places after the restart too: 10/2.2046226218 = 4.5359 gives 4.54, and
     * the calculator's 2÷3 gives 0.67.
     */
    @Test
    public void savedDecimalPlacesAreKeptAfterARestart() {
        Converter activity = launch();
        openSettings(activity);
        pick(activity, R.id.decimalplaces, 1);
        press(activity, R.id.save);

        activity = launch();
        type(activity, R.id.deceuro, "10");
        assertEquals("Result: 4.54 kg ", text(activity, R.id.resultat));
        assertEquals("4.54", text(activity, R.id.decfranc));
        activity.findViewById(R.id.clear).performLongClick();
        press(activity, R.id.deux, R.id.diviser, R.id.trois, R.id.egal);
        assertEquals("0.67", text(activity, R.id.calcresult));
    }

    /**
     * The sample is 1234567890.123456. Grouping position 2 groups by four and position 3 does not
     * group. Choosing the comma as mark moves the separator to position 1, the dot, and choosing
     * the comma as separator moves the mark back to the dot.
     */
    @Test
    public void settingsSampleFollowsThePendingFormatAndMarkAndSeparatorNeverClash() {
        Converter activity = launch();
        openSettings(activity);
        assertEquals("1,234,567,890.123456", text(activity, R.id.result));
        pick(activity, R.id.groupinsize, 2);
        assertEquals("12,3456,7890.123456", text(activity, R.id.result));
        pick(activity, R.id.groupinsize, 3);
        assertEquals("1234567890.123456", text(activity, R.id.result));
        pick(activity, R.id.groupinsize, 0);

        pick(activity, R.id.decimalmark, 0);
        assertEquals(1, spinner(activity, R.id.thousandseparator).getSelectedItemPosition());
        assertEquals("1.234.567.890,123456", text(activity, R.id.result));

        pick(activity, R.id.thousandseparator, 0);
        assertEquals(1, spinner(activity, R.id.decimalmark).getSelectedItemPosition());
        assertEquals("1,234,567,890.123456", text(activity, R.id.result));
    }

    /**
     * Cancel and the close icon both drop the pending edits, write no preference keys and
     * re-enable the keypad.
     */
    @Test
    public void cancelAndTheCloseIconLeaveTheSavedSettings() {
        Converter activity = launch();
        openSettings(activity);
        ((EditText) activity.findViewById(R.id.currency1)).setText("pounds");
        pick(activity, R.id.decimalplaces, 1);
        press(activity, R.id.cancel);
        assertEquals(View.GONE, activity.findViewById(R.id.mysettings).getVisibility());
        assertTrue(activity.findViewById(R.id.egal).isEnabled());
        assertEquals("lbs", text(activity, R.id.texteeuros));
        assertFalse(prefs("mainactivity").contains("currency1"));
        assertFalse(prefs("test").contains("position1"));

        openSettings(activity);
        assertEquals("lbs", text(activity, R.id.currency1));
        ((EditText) activity.findViewById(R.id.currency1)).setText("pounds");
        tap(activity.findViewById(R.id.noadsbtnb));
        assertEquals(View.GONE, activity.findViewById(R.id.mysettings).getVisibility());
        assertTrue(activity.findViewById(R.id.egal).isEnabled());
        assertFalse(prefs("mainactivity").contains("currency1"));
    }

    /**
     * With lbs still 1 after saving, the broken lbs-to-kg formula "x/" is named in the error.
     * Typing kg then names "y*", and the details show the input put in place of y.
     */
    @Test
    public void formulasThatDoNotEvaluateShowAnError() {
        Converter activity = launch();
        openSettings(activity);
        ((EditText) activity.findViewById(R.id.customrate1)).setText("y*");
        ((EditText) activity.findViewById(R.id.customrate2)).setText("x/");
        press(activity, R.id.save);
        assertEquals("Erreur dans y=x/", text(activity, R.id.resultat));
        type(activity, R.id.decfranc, "2");
        assertEquals("Erreur dans x=y*", text(activity, R.id.resultat));
        assertEquals("Details: 2*", text(activity, R.id.calcdetails));
    }

    /**
     * The arguments are the value, then the positions of places, mark, separator and grouping.
     * 1234.56 at one place gives 1,234.6. Trailing zeros are not padded, so three places give
     * 1234.56 and 123456.0 shows no decimals. Separator positions 2 to 4 give the characters
     * shown, 3 being a space.
     */
    @Test
    public void formatmyresultAppliesPlacesMarkSeparatorAndGrouping() {
        Converter activity = launch();
        assertEquals("1,234.6", activity.formatmyresult(1234.56, 0, 1, 0, 0));
        assertEquals("1.234,56", activity.formatmyresult(1234.56, 1, 0, 1, 0));
        assertEquals("1\u2019234.56", activity.formatmyresult(1234.56, 2, 1, 2, 0));
        assertEquals("1 234.56", activity.formatmyresult(1234.56, 2, 1, 3, 0));
        assertEquals("1\u02d9234.56", activity.formatmyresult(1234.56, 2, 1, 4, 0));
        assertEquals("12,3456", activity.formatmyresult(123456.0, 2, 1, 0, 2));
        assertEquals("123456", activity.formatmyresult(123456.0, 2, 1, 0, 3));
    }

    /**
     * Empty, null and comma-decimal text all give 0 instead of throwing. 2.5 rounds up to 3. 2.675
     * gives 2.67 because the double stored for it lies just below 2.675. Negative places throw.
     */
    @Test
    public void parsingAndRoundingRules() {
        assertEquals(0.0, Converter.parseDoubleSafely(""), 0);
        assertEquals(0.0, Converter.parseDoubleSafely("1,5"), 0);
        assertEquals(0.0, Converter.parseDoubleSafely(null), 0);
        assertEquals(1.5, Converter.parseDoubleSafely("1.5"), 0);
        assertEquals(3.0, Converter.round(2.5, 0), 0);
        assertEquals(2.67, Converter.round(2.675, 2), 0);
        assertThrows(IllegalArgumentException.class, () -> Converter.round(1, -1));
    }

    /**
     * Vibration starts on, so the first press turns it off; with it back on, a key press vibrates
     * for 25 ms.
     */
    @Test
    public void vibrateButtonTogglesKeyVibration() {
        Converter activity = launch();
        press(activity, R.id.vibratebutton);
        assertEquals("Vibration off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.vibrate1, image(activity, R.id.vibratebutton));
        assertFalse(prefs("mainactivity").getBoolean("statevibrate", true));
        android.os.Vibrator vibrator = (android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        press(activity, R.id.un);
        assertFalse(shadowOf(vibrator).isVibrating());

        press(activity, R.id.vibratebutton);
        assertEquals("Vibration on", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.vibrate2, image(activity, R.id.vibratebutton));
        assertTrue(prefs("mainactivity").getBoolean("statevibrate", false));
        press(activity, R.id.un);
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * Robolectric's SensorManager starts with no accelerometer, so one is added the first time and
     * reused by later calls.
     */
    private static SensorManager sensors(Converter activity) {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        return manager;
    }

    /** Sends an accelerometer reading of the given strength in g, straight down. */
    private static void shake(Converter activity, double g) {
        SensorManager manager = sensors(activity);
        // Strength in g times standard gravity, 9.80665 m/s²; 3 g gives about 29.4 on the z axis.
        float z = (float) (g * SensorManager.GRAVITY_EARTH);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0, 0, z}).build());
        idle();
    }

    /**
     * Moves the main looper's clock forward and runs tasks that come due, which is the elapsed
     * time the shake handling sees.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Turning shake on registers the activity as a sensor listener; pause removes it, resume adds
     * it back, and turning shake off removes it again.
     */
    @Test
    public void shakeButtonTogglesShakeToEquals() {
        Converter activity = launch();
        SensorManager manager = sensors(activity);
        press(activity, R.id.shakebutton);
        assertEquals("Shake to calculate on", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shake2, image(activity, R.id.shakebutton));
        assertTrue(prefs("mainactivity").getBoolean("stateshake", false));
        assertTrue(shadowOf(manager).hasListener(activity));

        ((EditText) activity.findViewById(R.id.calcresult)).setText("1+1");
        // Waits 1.5 s after enabling, since a strong reading straight after enabling is ignored.
        later(1500);
        shake(activity, 3);
        assertEquals("2", text(activity, R.id.calcresult));

        controller.pause();
        assertFalse(shadowOf(manager).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(manager).hasListener(activity));

        press(activity, R.id.shakebutton);
        assertEquals("Shake to calculate off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shake1, image(activity, R.id.shakebutton));
        assertFalse(shadowOf(manager).hasListener(activity));
    }

    /**
     * A 3 g reading at once after enabling does nothing. A second later 2.2 g is still too weak,
     * while 2.25 g presses equals. After another second a 3 g reading does nothing until a 1 g
     * reading comes between.
     */
    @Test
    public void shakePressesEqualsOnlyWhenStrongAndASecondAfterTheLast() {
        Converter activity = launch();
        sensors(activity);
        press(activity, R.id.shakebutton);
        EditText display = activity.findViewById(R.id.calcresult);
        display.setText("1+1");
        shake(activity, 3);
        assertEquals("1+1", display.getText().toString());

        later(1000);
        shake(activity, 2.2);
        assertEquals("1+1", display.getText().toString());
        shake(activity, 2.25);
        assertEquals("2", display.getText().toString());

        display.setText("2+2");
        later(1000);
        shake(activity, 3);
        assertEquals("2+2", display.getText().toString());
        shake(activity, 1);
        shake(activity, 3);
        assertEquals("4", display.getText().toString());
    }

    /**
     * No keeps the field and arrow state 2. Yes empties every field and the stored "eurcurrency"
     * and "result", and saves arrow state 3 with the two-way arrow.
     */
    @Test
    public void eraserClearsEverythingAfterYes() {
        Converter activity = launch();
        type(activity, R.id.deceuro, "10");
        tap(activity.findViewById(R.id.eraser));
        assertEquals("Clear all fields?", alertText(android.R.id.message));
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("10", text(activity, R.id.deceuro));
        assertEquals(2, prefs("mainactivity").getInt("arrowstate", 0));

        tap(activity.findViewById(R.id.eraser));
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(activity, R.id.deceuro));
        assertEquals("", text(activity, R.id.decfranc));
        assertEquals("", text(activity, R.id.resultat));
        assertEquals("", text(activity, R.id.calcdetails));
        assertEquals("", text(activity, R.id.calcresult));
        assertEquals(R.drawable.flechegd, image(activity, R.id.imageView1));
        assertEquals(3, prefs("mainactivity").getInt("arrowstate", 0));
        assertEquals("", prefs("mainactivity").getString("eurcurrency", null));
        assertEquals("", prefs("mainactivity").getString("result", null));
    }

    /**
     * The box cannot be cancelled and hides the banner until OK. OK stores the acceptance, and a
     * later launch opens no new dialog.
     */
    @Test
    public void consentBoxOkKeepsPersonalizedAdsAndDoesNotComeBack() {
        Converter activity = launchWithFocus();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertFalse(shadowOf(box).isCancelable());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        box.findViewById(R.id.ButtonOK).performClick();
        idle();
        assertFalse(box.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertTrue(prefs("mainactivity").getBoolean("personaliazedadsaccept", false));

        launchWithFocus();
        assertEquals(box, ShadowDialog.getLatestDialog());
    }

    /**
     * Declining checks the settings switch, shows a toast, stores false and reloads the banner
     * with the "npa" flag set to "1".
     */
    @Test
    public void consentBoxNotOkTurnsOffPersonalizedAds() {
        Converter activity = launchWithFocus();
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.ButtonNotOK).performClick();
        idle();
        assertFalse(box.isShowing());
        assertTrue(((android.widget.Switch) activity.findViewById(R.id.padsswitch)).isChecked());
        assertEquals("Personalized ads disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("mainactivity").getBoolean("personaliazedadsaccept", true));
        assertEquals("1", npa(activity));

        launchWithFocus();
        assertEquals(box, ShadowDialog.getLatestDialog());
    }

    /**
     * The partner list takes the provider names from ConsentInformation. A click opens that
     * provider's privacy page with ACTION_VIEW, and the negative button returns to the consent
     * box.
     */
    @Test
    public void consentBoxLearnMoreListsThePartnersAndBackReturns() {
        Converter activity = launchWithFocus();
        ShadowDialog.getLatestDialog().findViewById(R.id.LearnMore).performClick();
        idle();
        AlertDialog partners = latestAlert();
        assertEquals("Our ad partners", alertText(androidx.appcompat.R.id.alertTitle));
        ListView list = partners.getListView();
        String provider = ConsentInformation.getInstance(activity).getAdProviders().get(0).getName();
        assertEquals(provider, list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(ConsentInformation.getInstance(activity).getAdProviders().get(0).getPrivacyPolicyUrlString(),
                page.getDataString());

        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertTrue(box.findViewById(R.id.ButtonOK) != null);
    }

    /**
     * The switch label reads "On" when personalised ads are off. Each toggle stores the choice and
     * swaps the banner, so one banner remains.
     */
    @Test
    public void personalizedAdsSwitchStoresTheChoiceAndReloadsTheBanner() {
        Converter activity = launch();
        openSettings(activity);
        press(activity, R.id.padsswitch);
        assertEquals("On", text(activity, R.id.tyb));
        assertFalse(prefs("mainactivity").getBoolean("personaliazedadsaccept", true));
        assertEquals("1", npa(activity));

        press(activity, R.id.padsswitch);
        assertEquals("Off", text(activity, R.id.tyb));
        assertTrue(prefs("mainactivity").getBoolean("personaliazedadsaccept", false));
        assertNull(npa(activity));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void adBannerHasTheAdaptiveWidthAndHidesUnderTheSettingsPanel() {
        Converter activity = launch();
        View container = activity.findViewById(R.id.ad_view_container);
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The adaptive width is the screen width in dp, truncated; for example 720 px at density 2
        // gives 360.
        assertEquals((int) (metrics.widthPixels / metrics.density), lastAdView(activity).getAdSize().getWidth());
        assertEquals(activity.getString(R.string.adaptive_banner_ad_unit_id), lastAdView(activity).getAdUnitId());
        assertNull(npa(activity));
        assertEquals(View.VISIBLE, container.getVisibility());
        openSettings(activity);
        assertEquals(View.GONE, container.getVisibility());
        press(activity, R.id.cancel);
        assertEquals(View.VISIBLE, container.getVisibility());

        // A stored refusal before launch sets the non-personalised flag on the first banner.
        prefs("mainactivity").edit().putBoolean("personaliazedadsaccept", false).commit();
        assertEquals("1", npa(launch()));
    }

    /**
     * Sends one key event of the given action, then runs queued work so a dialog or finish takes
     * effect.
     */
    private static void back(Converter activity, int action) {
        activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * The prompt opens on the first back press. Yes stores rateit 1, opens the store page and
     * keeps the activity open. With rateit 1 the next back opens no dialog and finishes the
     * activity.
     */
    @Test
    public void firstBackAsksForARatingAndYesOpensTheStorePage() {
        Converter activity = launch();
        back(activity, KeyEvent.ACTION_DOWN);
        back(activity, KeyEvent.ACTION_UP);
        assertFalse(activity.isFinishing());
        assertEquals("Do you like this app? Rate it now!", alertText(androidx.appcompat.R.id.alertTitle));
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs("mainactivity").getInt("rateit", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=normetro.lbs.kg.weight.converter", store.getDataString());
        assertFalse(activity.isFinishing());

        Dialog asked = latestAlert();
        back(activity, KeyEvent.ACTION_DOWN);
        back(activity, KeyEvent.ACTION_UP);
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    /**
     * The negative button finishes and leaves rateit 0, so the prompt returns next time. The
     * neutral button finishes and stores 1, so it does not.
     */
    @Test
    public void laterAsksAgainNextTimeAndNeverDoesNot() {
        Converter activity = launch();
        back(activity, KeyEvent.ACTION_DOWN);
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs("mainactivity").getInt("rateit", 0));

        activity = launch();
        back(activity, KeyEvent.ACTION_DOWN);
        clickAlert(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs("mainactivity").getInt("rateit", 0));
    }

    /**
     * The icon dims to half alpha while pressed and opens the store only on release.
     */
    @Test
    public void noAdsIconDimsWhilePressedAndOpensTheStorePage() {
        Converter activity = launch();
        openSettings(activity);
        View icon = activity.findViewById(R.id.noadsbtn);
        touch(icon, MotionEvent.ACTION_DOWN);
        assertEquals(0.5f, icon.getAlpha(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch(icon, MotionEvent.ACTION_UP);
        assertEquals(1f, icon.getAlpha(), 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }
}
