/*
 * Drives MainActivity through Robolectric as a user would: tapping plus and minus icons, filling
 * the road fields, picking spinner entries and pressing dialog buttons. It then checks the screen,
 * the rows read back through DBHelper.getdata, toasts, the report dialog, the exported CSV file
 * and the share intent. Each test starts from setUp, which builds a set-up activity and presses
 * reset. The private helpers chain together: tally fills the road fields and taps counters, saveAt
 * picks a PM slot and confirms the prompt that the slot choice raises, and rows counts the stored
 * records.
 */
package com.peltatix.trafficvolumecaculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every view expected to read "0" after a reset: eighteen vehicle count fields plus the total
     * line.
     */
    private static final int[] COUNT_IDS = {R.id.etCar, R.id.etBike, R.id.etAutoRickshaw, R.id.etRickshaw,
            R.id.etPede, R.id.etMiniBus, R.id.etBus, R.id.etMofossilBus, R.id.etTrucks, R.id.etMav, R.id.etLcv,
            R.id.etCycle, R.id.etERickshaw, R.id.etCart, R.id.etMultiTruck, R.id.etTractor,
            R.id.etTractorWithTrolley, R.id.etOther, R.id.tvTotalTraffic};

    /**
     * Kept so a test can recreate the activity as a rotation would; the activity field must then
     * be reassigned from the recreated controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Robolectric plays no sound: register every data source so MediaPlayer.create gives a player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // setup() takes the activity through creation and resume, so its views exist before the
        // first click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The counters are static and outlive an activity: start each test from a reset screen.
        click(R.id.buttonReset);
    }

    @Test
    public void startsWithZeroCountsAndSpinnerEntries() {
        for (int id : COUNT_IDS) {
            assertEquals("0", text(id));
        }
        assertSpinnerHolds(R.id.spinnerTime, activity.getResources().getStringArray(R.array.time));
        assertSpinnerHolds(R.id.spinnerMeridian, new String[]{"AM", "PM"});
    }

    @Test
    public void plusAndMinusTapsCountAndTotal() {
        click(R.id.ivpCar);
        click(R.id.ivpCar);
        click(R.id.ivpCart);
        // Car goes +1 +1 -1 = 1 and cart +1 = 1, so the total is 2: minus taps lower the total as
        // well as the field.
        click(R.id.ivmCar);
        assertEquals("1", text(R.id.etCar));
        assertEquals("1", text(R.id.etCart));
        assertEquals("2", text(R.id.tvTotalTraffic));

        // A rotation recreates the screen: it shows the kept counts, and the next tap goes on from them.
        activity = controller.recreate().get();
        assertEquals("1", text(R.id.etCar));
        assertEquals("2", text(R.id.tvTotalTraffic));
        // After recreation, one tap moves car from 1 to 2 and the total from 2 to 3, so the counts
        // carried over rather than only the displayed text.
        click(R.id.ivpCar);
        assertEquals("2", text(R.id.etCar));
        assertEquals("3", text(R.id.tvTotalTraffic));
    }

    @Test
    public void savingStoresTheTallyAndResetsTheScreen() {
        // Two plus taps give a total of 2; choosing slot 1 opens the save prompt, and declining it
        // stores nothing and leaves the screen as it was.
        tally("Ring Road", "North Gate", "Market", R.id.ivpCar, R.id.ivpRickshaw);
        select(R.id.spinnerTime, 1);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows());
        assertEquals("2", text(R.id.tvTotalTraffic));

        // With PM chosen, slot index 2 is stored as "01:00 - 02:00 PM"; the export test shows
        // index 1 as "12:00 - 01:00 PM".
        saveAt(2);
        assertEquals("0", text(R.id.tvTotalTraffic));
        assertEquals("0", text(R.id.etCar));
        assertEquals("", text(R.id.etRoadName));
        tally("Mall Road", "Bridge", "Station", R.id.ivpCycle);
        saveAt(3);

        // Rows come back in save order. Column 0 is the slot, 1 to 3 road, from and to, 4 the
        // total as text, 5 car; the two rows show column 16 counting cycles and 17 rickshaws.
        try (Cursor res = new DBHelper(activity).getdata()) {
            assertEquals(2, res.getCount());
            res.moveToFirst();
            assertEquals("01:00 - 02:00 PM", res.getString(0));
            assertEquals("Ring Road", res.getString(1));
            assertEquals("North Gate", res.getString(2));
            assertEquals("Market", res.getString(3));
            assertEquals("2", res.getString(4));
            assertEquals(1, res.getInt(5));
            assertEquals(1, res.getInt(17));
            assertEquals(0, res.getInt(16));
            res.moveToNext();
            assertEquals("Mall Road", res.getString(1));
            assertEquals(1, res.getInt(16));
            assertEquals(0, res.getInt(17));
        }

        // A later release raises the database version: saving still works afterwards.
        DBHelper helper = new DBHelper(activity);
        // Afterwards a single save leaves exactly one row, so the upgrade leaves none of the two
        // earlier rows behind.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        tally("Ring Road", "North Gate", "Market", R.id.ivpCar);
        saveAt(4);
        assertEquals(1, rows());
    }

    @Test
    public void savingNothingAsksForDataFirst() {
        // With every count at zero, confirming the save shows a toast and writes no row.
        saveAt(1);
        assertEquals("Please enter data first!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
    }

    @Test
    public void reportShowsEveryRowWithCart() {
        // On an empty table the report gives only a toast and opens no dialog.
        click(R.id.ivReport);
        assertEquals("No Report Exists", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tally("Ring Road", "North Gate", "Market", R.id.ivpCart, R.id.ivpCart);
        saveAt(1);
        tally("Mall Road", "Bridge", "Station", R.id.ivpBus);
        saveAt(2);
        click(R.id.ivReport);

        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Report", shadowOf(report).getTitle().toString());
        String message = shadowOf(report).getMessage().toString();
        // The message is built from "Label: value" lines, and each record's time slot line comes
        // directly before its road name.
        assertTrue(message.contains("Road Name: Ring Road\n"));
        assertTrue(message.contains("Cycle Rickshaw: 0\nCart: 2\nMulti Axle Truck: 0\n"));
        assertTrue(message.contains("Time Slot: 01:00 - 02:00 PM\nRoad Name: Mall Road\n"));
        assertTrue(message.contains("Buses: 1\n"));
    }

    @Test
    public void exportWritesTheCsvAndSharesIt() throws Exception {
        // The name is computed at test time with the same date pattern and default locale, so it
        // matches only a file the activity writes today in its files directory.
        File csv = new File(activity.getFilesDir(),
                new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()) + " Survey.csv");
        click(R.id.ivexcel);
        assertEquals("No Report Exists", ShadowToast.getTextOfLatestToast());
        assertFalse(csv.exists());

        tally("Ring Road", "North Gate", "Market", R.id.ivpTrucks);
        saveAt(1);
        tally("Mall Road", "Bridge", "Station", R.id.ivpOther);
        saveAt(2);
        click(R.id.ivexcel);

        String content = Files.readString(csv.toPath());
        // Splitting yields one more piece than there are matches, so minus one counts record
        // blocks: two saves give 2.
        assertEquals(2, content.split("Date: ,").length - 1);
        // In the CSV each label is followed by a comma; road names are quoted, counts are not.
        assertTrue(content.contains("Time Slot: ,12:00 - 01:00 PM\nRoad Name: ,\"Ring Road\"\n"));
        assertTrue(content.contains("Trucks: ,1\n"));
        assertTrue(content.contains("Road Name: ,\"Mall Road\"\n"));
        assertTrue(content.contains("Cart: ,0\nMulti Axle Truck: ,0\nTractor: ,0\nTractor With Trolley: ,0\nOther: ,1\n"));

        // The export opens a chooser wrapping an ACTION_SEND whose stream is a content Uri from
        // the app's file provider, not a plain file path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.peltatix.trafficvolumecaculator.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(csv.getName()));

        // Exporting twice stores an unsaved tally once.
        tally("Ring Road", "North Gate", "Market", R.id.ivpCar);
        click(R.id.ivexcel);
        click(R.id.ivexcel);
        // Two earlier saves plus the one unsaved tally give 3 rows; a second copy would have made
        // 4.
        assertEquals(3, rows());
    }

    @Test
    public void deleteDropsEveryRowAndKeepsTheScreen() {
        tally("Ring Road", "North Gate", "Market", R.id.ivpCar);
        saveAt(1);
        tally("Mall Road", "Bridge", "Station", R.id.ivpBike);
        // Delete runs with an unsaved tally on screen, so the test can show that clearing rows
        // leaves the total and road name in place.
        click(R.id.ivClear);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Report Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
        assertEquals("1", text(R.id.tvTotalTraffic));
        assertEquals("Mall Road", text(R.id.etRoadName));
    }

    @Test
    public void resetClearsTheScreenButKeepsRows() {
        tally("Ring Road", "North Gate", "Market", R.id.ivpCar);
        saveAt(1);
        tally("Mall Road", "Bridge", "Station", R.id.ivpTractor, R.id.ivpMav);
        // Reset follows a save, so rows can be checked to survive it.
        click(R.id.buttonReset);
        for (int id : COUNT_IDS) {
            assertEquals("0", text(id));
        }
        assertEquals("", text(R.id.etRoadName));
        assertEquals("", text(R.id.etRoadFrom));
        assertEquals("", text(R.id.etRoadTo));
        assertEquals(1, rows());
        // The counters restart too: one more tap totals 1, not 3.
        click(R.id.ivpCar);
        assertEquals("1", text(R.id.tvTotalTraffic));
    }

    /**
     * Sets the road fields directly, then taps each id in order; an id may repeat to count it
     * twice.
     */
    private void tally(String road, String from, String to, int... plusIds) {
        ((EditText) activity.findViewById(R.id.etRoadName)).setText(road);
        ((EditText) activity.findViewById(R.id.etRoadFrom)).setText(from);
        ((EditText) activity.findViewById(R.id.etRoadTo)).setText(to);
        for (int id : plusIds) {
            click(id);
        }
    }

    /** Picks a time slot in the PM half and confirms the save prompt. */
    private void saveAt(int slot) {
        // Index 1 is PM. The meridian is set first because choosing the time is what raises the
        // save prompt, as the declined-save test shows.
        select(R.id.spinnerMeridian, 1);
        select(R.id.spinnerTime, slot);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Idling runs the spinner's posted selection callback, so any prompt exists before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dialogButton(int which) {
        // Throws a NullPointerException if no dialog has been shown, failing the test at that
        // point.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling lets the work queued by the button click finish before the test reads the screen
        // or database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // performClick runs the view's listener at once, so no looper idle is needed here.
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int rows() {
        // A fresh helper each call; try-with-resources closes the cursor once the count is read.
        try (Cursor res = new DBHelper(activity).getdata()) {
            return res.getCount();
        }
    }

    private void assertSpinnerHolds(int spinnerId, String[] entries) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Matching the size first means a spinner holding extra entries fails even if the listed
        // ones match in order.
        assertEquals(entries.length, spinner.getAdapter().getCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], spinner.getAdapter().getItem(i));
        }
    }
}
