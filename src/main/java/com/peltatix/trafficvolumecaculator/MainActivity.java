/*
 * Runs a manual traffic count. Tapping a plus or minus image for one of eighteen vehicle classes
 * changes a static counter, writes it into that class's text view, and recomputes the shown total
 * with a beep. saveData() inserts the tally as one row through DBHelper, along with the road
 * fields and the time slot picked from two spinners; it runs when a later time slot is confirmed
 * and at the start of each export. Stored rows are read back either as a report dialog or as a
 * shared CSV file, and can be deleted after a confirmation. clear() links these paths: it zeroes
 * the counters, the total and the screen after a save or a reset tap.
 */
package com.peltatix.trafficvolumecaculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tap targets: onClick() increments a counter for each ivp field and decrements it for each
     * ivm field, while ivExcel, ivReport and ivClear start the export, the report dialog and the
     * delete prompt.
     */
    private ImageView ivpCar, ivpBike, ivpAutoRickshaw, ivpRickshaw, ivpPede, ivpMiniBus, ivpBuses,
            ivpMBus, ivpTrucks, ivpMav, ivpLcv, ivpCycle, ivpERickshaw, ivpCart, ivpMultiTruck,
            ivpTractor, ivpTractorWithTrolley, ivpOther, ivmCar, ivmBike, ivmAutoRickshaw, ivmRickshaw,
            ivmPede, ivmMiniBus, ivmBuses, ivmMBus, ivmTrucks, ivmMav, ivmLcv, ivmCycle, ivmERickshaw,
            ivmCart, ivmMultiTruck, ivmTractor, ivmTractorWithTrolley, ivmOther, ivExcel, ivReport, ivClear;
    /**
     * TextViews showing one count per class; tvTotalTraffic shows the sum, and saveData() reads
     * the total back from this view's text rather than from the total field.
     */
    private TextView etCar, etBike, etAutoRickshaw, etRickshaw, etPede, etMiniBus, etBuses, etMBus,
            etTrucks, etMav, etLcv, etCycle, etERickshaw, etCart, etMultiTruck, etTractor, etTractorWithTrolley,
            etOther, tvTotalTraffic;
    /**
     * These counters are static, so every instance of this activity shares them and they keep
     * their values for as long as the process lives, even when the activity is recreated. The text
     * views are instance fields: onCreate() writes the counters into them, and afterwards they only
     * change when a click handler or clear() writes to them.
     */
    private static int etCarCounter = 0, etBikeCounter = 0, etAutoRickshawCounter = 0, etRickshawCounter = 0,
            etPedeCounter = 0, etMiniBusCounter = 0, etBusCounter = 0, etMofossilBusCounter = 0, etTrucksCounter = 0,
            etMavCounter = 0, etLcvCounter = 0, etCycleCounter = 0, etERickshawCounter = 0, etCartCounter = 0,
            etMultiTruckCounter = 0, etTractorCounter = 0, etTractorWithTrolleyCounter = 0, etOtherCounter = 0;
    /**
     * Each holds the last text onClick() produced for its class and is read only by the setText()
     * call right after it.
     */
    private String stringCar, stringBike, stringBus, stringAutoRickshaw, stringRickshaw, stringPede, stringMiniBus,
            stringMofossilBus, stringTrucks, stringMav, stringLcv, stringCycle, stringERickshaw, stringCart,
            stringMultiTruck, stringTractor, stringTractorWithTrolley, stringOther;
    /**
     * Their selected items are joined with a space to form the time slot that saveData() stores;
     * picking any time item other than the first opens the save prompt.
     */
    private Spinner spinnerTime, spinnerMeridian;
    /**
     * Free-text road description stored with each row; clear() empties all three.
     */
    private EditText etRoadName, etRoadFrom, etRoadTo;
    /**
     * Wired to buttonReset, whose tap only runs clear() and stores nothing.
     */
    private Button clearButton;
    /**
     * Created in initControl(), so it is null until onCreate() has called that method; every
     * insert, query and delete goes through it.
     */
    DBHelper DB;
    /**
     * Mirrors the sum of the eighteen counters and, like them, is static. Only totalTraffic() and
     * clear() assign it.
     */
    private static int total = 0;

    /**
     * Banner view that receives the ad request at the end of onCreate().
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initControl() looks up views, or every findViewById() call
        // returns null and the setText calls below fail.
        setContentView(R.layout.activity_main);
        initControl();
        // The counters outlive a recreated activity, so the new views start from them.
        etCar.setText(Integer.toString(etCarCounter));
        etBike.setText(Integer.toString(etBikeCounter));
        etAutoRickshaw.setText(Integer.toString(etAutoRickshawCounter));
        etRickshaw.setText(Integer.toString(etRickshawCounter));
        etPede.setText(Integer.toString(etPedeCounter));
        etMiniBus.setText(Integer.toString(etMiniBusCounter));
        etBuses.setText(Integer.toString(etBusCounter));
        etMBus.setText(Integer.toString(etMofossilBusCounter));
        etTrucks.setText(Integer.toString(etTrucksCounter));
        etMav.setText(Integer.toString(etMavCounter));
        etLcv.setText(Integer.toString(etLcvCounter));
        etCycle.setText(Integer.toString(etCycleCounter));
        etERickshaw.setText(Integer.toString(etERickshawCounter));
        etCart.setText(Integer.toString(etCartCounter));
        etMultiTruck.setText(Integer.toString(etMultiTruckCounter));
        etTractor.setText(Integer.toString(etTractorCounter));
        etTractorWithTrolley.setText(Integer.toString(etTractorWithTrolleyCounter));
        etOther.setText(Integer.toString(etOtherCounter));
        // The total view starts from the static total rather than a fresh sum, so it shows
        // whatever totalTraffic() or clear() last stored.
        tvTotalTraffic.setText(Integer.toString(total));

        // Starts the Mobile Ads SDK; the completion callback is empty, so nothing here waits for
        // it before the banner request below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Builds a default request with no extra targeting and loads it into the banner from the
        // layout.
        mAdView.loadAd(adRequest);
    }

    /**
     * Looks up every view from activity_main and fills both spinners from string-array resources.
     * It registers this activity as the click listener for every tap target and the reset button,
     * creates the database helper, and finally attaches the time-spinner listener. A tap target
     * added to the layout needs both a setOnClickListener() call here and a case in onClick().
     */
    private void initControl() {

        ivpCar = findViewById(R.id.ivpCar);
        ivpBike = findViewById(R.id.ivpBike);
        ivpAutoRickshaw = findViewById(R.id.ivpAutoRickshaw);
        ivpRickshaw = findViewById(R.id.ivpRickshaw);
        ivpPede = findViewById(R.id.ivpPede);
        ivpMiniBus = findViewById(R.id.ivpMiniBus);
        ivpBuses = findViewById(R.id.ivpBus);
        ivpMBus = findViewById(R.id.ivpMofossilBus);
        ivpTrucks = findViewById(R.id.ivpTrucks);
        ivpMav = findViewById(R.id.ivpMav);
        ivpLcv = findViewById(R.id.ivpLcv);
        ivpCycle = findViewById(R.id.ivpCycle);
        ivpERickshaw = findViewById(R.id.ivpERickshaw);
        ivpCart = findViewById(R.id.ivpCart);
        ivpMultiTruck = findViewById(R.id.ivpMultiTruck);
        ivpTractor = findViewById(R.id.ivpTractor);
        ivpTractorWithTrolley = findViewById(R.id.ivpTractorWithTrolley);
        ivpOther = findViewById(R.id.ivpOther);
        ivmCar = findViewById(R.id.ivmCar);
        ivmBike = findViewById(R.id.ivmBike);
        ivmAutoRickshaw = findViewById(R.id.ivmAutoRickshaw);
        ivmRickshaw = findViewById(R.id.ivmRickshaw);
        // Several minus images have layout ids with the ivpm prefix while their fields use ivm;
        // onClick() switches on these same ids, so both places must keep matching.
        ivmPede = findViewById(R.id.ivpmPede);
        ivmMiniBus = findViewById(R.id.ivpmMiniBus);
        ivmBuses = findViewById(R.id.ivmBus);
        ivmMBus = findViewById(R.id.ivpmMofossilBus);
        ivmTrucks = findViewById(R.id.ivmTrucks);
        ivmMav = findViewById(R.id.ivpmMav);
        ivmLcv = findViewById(R.id.ivmLcv);
        ivmCycle = findViewById(R.id.ivpmCycle);
        ivmERickshaw = findViewById(R.id.ivmERickshaw);
        ivmCart = findViewById(R.id.ivpmCart);
        ivmMultiTruck = findViewById(R.id.ivmMultiTruck);
        ivmTractor = findViewById(R.id.ivpmTractor);
        ivmTractorWithTrolley = findViewById(R.id.ivmTractorWithTrolley);
        ivmOther = findViewById(R.id.ivpmOther);
        ivExcel = findViewById(R.id.ivexcel);
        ivClear = findViewById(R.id.ivClear);
        ivReport = findViewById(R.id.ivReport);
        etRoadName = findViewById(R.id.etRoadName);
        etRoadFrom = findViewById(R.id.etRoadFrom);
        etRoadTo = findViewById(R.id.etRoadTo);
        clearButton = findViewById(R.id.buttonReset);
        etCar = findViewById(R.id.etCar);
        etBike = findViewById(R.id.etBike);
        etAutoRickshaw = findViewById(R.id.etAutoRickshaw);
        etRickshaw = findViewById(R.id.etRickshaw);
        etPede = findViewById(R.id.etPede);
        etMiniBus = findViewById(R.id.etMiniBus);
        etBuses = findViewById(R.id.etBus);
        etMBus = findViewById(R.id.etMofossilBus);
        etTrucks = findViewById(R.id.etTrucks);
        etMav = findViewById(R.id.etMav);
        etLcv = findViewById(R.id.etLcv);
        etCycle = findViewById(R.id.etCycle);
        etERickshaw = findViewById(R.id.etERickshaw);
        etCart = findViewById(R.id.etCart);
        etMultiTruck = findViewById(R.id.etMultiTruck);
        etTractor = findViewById(R.id.etTractor);
        etTractorWithTrolley = findViewById(R.id.etTractorWithTrolley);
        etOther = findViewById(R.id.etOther);
        spinnerTime = findViewById(R.id.spinnerTime);
        // Each spinner shows the items of a string-array resource in the my_dropdown_item layout,
        // both for the closed view and for the open list.
        ArrayAdapter timeAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_dropdown_item, getResources().getStringArray(R.array.time));
        timeAdapter.setDropDownViewResource(R.layout.my_dropdown_item);
        spinnerTime.setAdapter(timeAdapter);
        spinnerMeridian = findViewById(R.id.spinnerMeridian);
        ArrayAdapter meridianAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_dropdown_item, getResources().getStringArray(R.array.meridian));
        meridianAdapter.setDropDownViewResource(R.layout.my_dropdown_item);
        spinnerMeridian.setAdapter(meridianAdapter);
        tvTotalTraffic = findViewById(R.id.tvTotalTraffic);

        ivpCar.setOnClickListener(this);
        ivpBike.setOnClickListener(this);
        ivpAutoRickshaw.setOnClickListener(this);
        ivpRickshaw.setOnClickListener(this);
        ivpPede.setOnClickListener(this);
        ivpMiniBus.setOnClickListener(this);
        ivpBuses.setOnClickListener(this);
        ivpMBus.setOnClickListener(this);
        ivpTrucks.setOnClickListener(this);
        ivpMav.setOnClickListener(this);
        ivpLcv.setOnClickListener(this);
        ivpCycle.setOnClickListener(this);
        ivpERickshaw.setOnClickListener(this);
        ivpCart.setOnClickListener(this);
        ivpMultiTruck.setOnClickListener(this);
        ivpTractor.setOnClickListener(this);
        ivpTractorWithTrolley.setOnClickListener(this);
        ivpOther.setOnClickListener(this);
        ivmCar.setOnClickListener(this);
        ivmBike.setOnClickListener(this);
        ivmAutoRickshaw.setOnClickListener(this);
        ivmRickshaw.setOnClickListener(this);
        ivmPede.setOnClickListener(this);
        ivmMiniBus.setOnClickListener(this);
        ivmBuses.setOnClickListener(this);
        ivmMBus.setOnClickListener(this);
        ivmTrucks.setOnClickListener(this);
        ivmMav.setOnClickListener(this);
        ivmLcv.setOnClickListener(this);
        ivmCycle.setOnClickListener(this);
        ivmERickshaw.setOnClickListener(this);
        ivmCart.setOnClickListener(this);
        ivmMultiTruck.setOnClickListener(this);
        ivmTractor.setOnClickListener(this);
        ivmTractorWithTrolley.setOnClickListener(this);
        ivmOther.setOnClickListener(this);
        ivExcel.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Creating the helper before the spinner listener is attached means DB already exists for
        // any save that listener can start.
        DB = new DBHelper(this);

        // A Spinner also reports its initial selection to this listener; because position 0 is
        // ignored, only choosing a later time slot prompts to save.
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getSelectedItemPosition() > 0)
                    showDialog();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks before saving: Confirm stores the tally through saveData() and then clears the screen.
     * Cancel, back or a tap outside (setCancelable(true)) leaves the counts and the spinner choice
     * as they are.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(true);
        builder.setTitle("Save & Continue?");
        builder.setMessage("Do you want to save and continue?");
        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveData();
                        clear();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Saves the current tally first, then writes every stored row into a CSV file in app-private
     * storage and offers it through the share chooser. Because of that first step, each export
     * also inserts a row and resets the screen whenever the displayed total is not "0".
     */
    public void export(View v) {
        saveData();
        String stringDate;
        Date c = Calendar.getInstance().getTime();
        // Prints to standard output only; it has no part in the exported data.
        System.out.println("Current time => " + c);

        // Formats today's date in the device's default locale as day, short month name and
        // four-digit year. It stamps every exported row, whatever day that row was saved, and it
        // names the file.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        stringDate = df.format(c);

        // The cursor's columns are read by index below; it is closed on both the empty path and
        // the filled path.
        Cursor res = DB.getdata();
        if (res.getCount() == 0) {
            Toast.makeText(this, "No Report Exists", Toast.LENGTH_SHORT).show();
            res.close();
            return;
        }
        StringBuffer buffer = new StringBuffer();
        // Each row becomes 24 "label,value" lines, the date plus columns 0 to 22, so labels and
        // values land in two spreadsheet columns; two blank lines then separate one record from
        // the next.
        while (res.moveToNext()) {
            buffer.append("Date: ," + stringDate + "\n");
            buffer.append("Time Slot: ," + res.getString(0) + "\n");
            // Free-text fields are wrapped in double quotes and each inner quote is doubled, so a
            // comma or quote in the text stays in one cell: Main "A" Rd is written as "Main ""A""
            // Rd".
            buffer.append("Road Name: ,\"" + res.getString(1).replace("\"", "\"\"") + "\"\n");
            buffer.append("From: ,\"" + res.getString(2).replace("\"", "\"\"") + "\"\n");
            buffer.append("To: ,\"" + res.getString(3).replace("\"", "\"\"") + "\"\n");
            buffer.append("Total Traffic: ," + res.getString(4) + "\n");
            // Columns 5 to 22 follow the order in which saveData() passes the counters to
            // insertuserdata(). For example, column 17 holds the etRickshawCounter value under the
            // label Cycle Rickshaw. Reordering either side requires changing the other and
            // showData() too.
            buffer.append("Car: ," + res.getString(5) + "\n");
            buffer.append("Bike: ," + res.getString(6) + "\n");
            buffer.append("eRickshaw: ," + res.getString(7) + "\n");
            buffer.append("Pedestrian: ," + res.getString(8) + "\n");
            buffer.append("Auto Rickshaw: ," + res.getString(9) + "\n");
            buffer.append("Mini Bus: ," + res.getString(10) + "\n");
            buffer.append("Buses: ," + res.getString(11) + "\n");
            buffer.append("Mofossil Bus: ," + res.getString(12) + "\n");
            buffer.append("Trucks: ," + res.getString(13) + "\n");
            buffer.append("MAV: ," + res.getString(14) + "\n");
            buffer.append("LCV: ," + res.getString(15) + "\n");
            buffer.append("Bicycle: ," + res.getString(16) + "\n");
            buffer.append("Cycle Rickshaw: ," + res.getString(17) + "\n");
            buffer.append("Cart: ," + res.getString(18) + "\n");
            buffer.append("Multi Axle Truck: ," + res.getString(19) + "\n");
            buffer.append("Tractor: ," + res.getString(20) + "\n");
            buffer.append("Tractor With Trolley: ," + res.getString(21) + "\n");
            buffer.append("Other: ," + res.getString(22) + "\n\n\n");
        }
        res.close();
        try {
            // openFileOutput() writes into the directory getFilesDir() returns, which is why the
            // File built below points at the same file. MODE_PRIVATE replaces an existing file of
            // the same name, so a second export on the same day overwrites the first.
            FileOutputStream fos = openFileOutput(stringDate + " Survey.csv", Context.MODE_PRIVATE);
            fos.write(buffer.toString().getBytes());
            fos.close();
            // The authority must match a FileProvider declared in the app manifest, and the files
            // directory must be among its shared paths; otherwise getUriForFile() throws and the
            // catch below takes over.
            Uri filePath = FileProvider.getUriForFile(getApplicationContext(), "com.peltatix.trafficvolumecaculator.fileprovider", new File(getFilesDir(), stringDate + " Survey.csv"));
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The second setType() replaces the first, so receivers see text/csv.
            sendIntent.setType("text/csv");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Survey");
            // Lets the chosen app read the content URI, since the file itself sits in this app's
            // private storage.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, filePath);
            startActivity(Intent.createChooser(sendIntent, "Share Via"));

        } catch (Exception e) {
            // Any write or provider failure only prints a stack trace; the user gets no toast.
            e.printStackTrace();
        }

    }

    /**
     * Recomputes total from all eighteen counters instead of adjusting it by one, so it stays
     * equal to their sum after any mix of taps. For example, 3 cars and 2 bikes with every other
     * count at 0 give 5.
     */
    public void totalTraffic() {
        total = etCarCounter + etBikeCounter + etAutoRickshawCounter + etMiniBusCounter + etRickshawCounter + etPedeCounter + etBusCounter + etMofossilBusCounter + etTrucksCounter + etMavCounter + etLcvCounter + etCycleCounter + etERickshawCounter + etCartCounter + etMultiTruckCounter + etTractorCounter + etTractorWithTrolleyCounter + etOtherCounter;
        tvTotalTraffic.setText(Integer.toString(total));
        // create() returns a prepared player, so start() can follow at once; a new player is made
        // for each tap and releases itself when the beep ends.
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
        mp.start();
        mp.setOnCompletionListener(MediaPlayer::release);
    }

    /**
     * Inserts one row built from the road fields, the joined time slot, the displayed total and
     * the eighteen counters, then resets the screen so the same tally is not stored twice. The
     * guard compares the displayed total text, not the counters, so a tally whose sum shows "0" is
     * never stored.
     */
    public void saveData() {
        String roadName = etRoadName.getText().toString();
        String roadFrom = etRoadFrom.getText().toString();
        String roadTo = etRoadTo.getText().toString();
        String totalTraffic = tvTotalTraffic.getText().toString();
        // The slot is the selected time item, one space, then the selected meridian item, exactly
        // as the spinners display them.
        String time = spinnerTime.getSelectedItem().toString() + " " + spinnerMeridian.getSelectedItem().toString();
        if (totalTraffic.equals("0")) {
            Toast.makeText(MainActivity.this, "Please enter data first!", Toast.LENGTH_SHORT).show();
        } else {
            // The counters go in a fixed order that export() and showData() rely on when they read
            // columns back by index.
            Boolean checkinsertdata = DB.insertuserdata(time, roadName, roadFrom, roadTo, totalTraffic, etCarCounter, etBikeCounter, etERickshawCounter, etPedeCounter, etAutoRickshawCounter, etMiniBusCounter, etBusCounter, etMofossilBusCounter, etTrucksCounter, etMavCounter, etLcvCounter, etCycleCounter, etRickshawCounter, etCartCounter, etMultiTruckCounter, etTractorCounter, etTractorWithTrolleyCounter, etOtherCounter);
            if (checkinsertdata) {
                Toast.makeText(MainActivity.this, "Exporting...", Toast.LENGTH_SHORT).show();
                // Only a successful insert clears the screen, so after a failed insert the counts
                // stay visible for another try.
                clear();
            } else {
                Toast.makeText(MainActivity.this, "Export failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks before deleting; Confirm calls deletedata() and toasts its result. Neither the counters
     * nor the road fields are reset, so the next survey starts from whatever is on screen.
     */
    public void delData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(true);
        builder.setTitle("Delete Data & Start New Survey?");
        builder.setMessage("Are you sure you want to delete the report and start a new survey?");
        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Boolean checkDelData = DB.deletedata();
                        if (checkDelData) {
                            Toast.makeText(MainActivity.this, "Report Deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "Deleting Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the same record layout as export(), but with plain "Label: value" lines and no
     * quoting, and shows it in a dialog instead of a file. Unlike export() it saves nothing first,
     * so the tally on screen is not part of the report.
     */
    public void showData() {
        Cursor res = DB.getdata();
        // Checking the count first avoids opening an empty dialog; the cursor is closed before
        // returning.
        if (res.getCount() == 0) {
            Toast.makeText(MainActivity.this, "No Report Exists", Toast.LENGTH_SHORT).show();
            res.close();
            return;
        }

        String stringDate;
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // As in export(), every record is stamped with today's date rather than with any date read
        // from the row.
        stringDate = df.format(c);

        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            buffer.append("Date: " + stringDate + "\n");
            buffer.append("Time Slot: " + res.getString(0) + "\n");
            buffer.append("Road Name: " + res.getString(1) + "\n");
            buffer.append("From: " + res.getString(2) + "\n");
            buffer.append("To: " + res.getString(3) + "\n");
            buffer.append("Total Traffic: " + res.getString(4) + "\n");
            buffer.append("Car: " + res.getString(5) + "\n");
            buffer.append("Bike: " + res.getString(6) + "\n");
            buffer.append("eRickshaw: " + res.getString(7) + "\n");
            buffer.append("Pedestrian: " + res.getString(8) + "\n");
            buffer.append("Auto Rickshaw: " + res.getString(9) + "\n");
            buffer.append("Mini Bus: " + res.getString(10) + "\n");
            buffer.append("Buses: " + res.getString(11) + "\n");
            buffer.append("Mofossil Bus: " + res.getString(12) + "\n");
            buffer.append("Trucks: " + res.getString(13) + "\n");
            buffer.append("MAV: " + res.getString(14) + "\n");
            buffer.append("LCV: " + res.getString(15) + "\n");
            buffer.append("Bicycle: " + res.getString(16) + "\n");
            buffer.append("Cycle Rickshaw: " + res.getString(17) + "\n");
            buffer.append("Cart: " + res.getString(18) + "\n");
            buffer.append("Multi Axle Truck: " + res.getString(19) + "\n");
            buffer.append("Tractor: " + res.getString(20) + "\n");
            buffer.append("Tractor With Trolley: " + res.getString(21) + "\n");
            buffer.append("Other: " + res.getString(22) + "\n\n\n");
        }
        res.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(true);
        builder.setTitle("Report");
        builder.setMessage(buffer.toString());
        // show() creates and displays the dialog in one call; it has no buttons, so it closes
        // through cancelling.
        builder.show();
    }

    /**
     * Sets every counter and total to 0 and mirrors that on screen, including the total text, so
     * saveData()'s "0" guard rejects an immediate second save. The road fields are emptied, but
     * the spinner selections are kept.
     */
    public void clear() {
        etCarCounter = 0;
        etBikeCounter = 0;
        etAutoRickshawCounter = 0;
        etRickshawCounter = 0;
        etPedeCounter = 0;
        etMiniBusCounter = 0;
        etBusCounter = 0;
        etMofossilBusCounter = 0;
        etTrucksCounter = 0;
        etMavCounter = 0;
        etLcvCounter = 0;
        etCycleCounter = 0;
        etERickshawCounter = 0;
        etCartCounter = 0;
        etMultiTruckCounter = 0;
        etTractorCounter = 0;
        etTractorWithTrolleyCounter = 0;
        etOtherCounter = 0;
        total = 0;
        etCar.setText("0");
        etBike.setText("0");
        etAutoRickshaw.setText("0");
        etRickshaw.setText("0");
        etPede.setText("0");
        etMiniBus.setText("0");
        etBuses.setText("0");
        etMBus.setText("0");
        etTrucks.setText("0");
        etMav.setText("0");
        etLcv.setText("0");
        etCycle.setText("0");
        etERickshaw.setText("0");
        etCart.setText("0");
        etMultiTruck.setText("0");
        etTractor.setText("0");
        etTractorWithTrolley.setText("0");
        etOther.setText("0");
        tvTotalTraffic.setText("0");
        etRoadName.setText("");
        etRoadFrom.setText("");
        etRoadTo.setText("");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each plus case pre-increments its counter and each
        // minus case pre-decrements it; both then write the new value into the matching text view
        // before totalTraffic() refreshes the sum. Because of the prefix operator, the text shows
        // the updated value: a car count of 4 becomes "5".
        switch (v.getId()) {
            case R.id.ivpCar:
                stringCar = Integer.toString(++etCarCounter);
                etCar.setText(stringCar);
                totalTraffic();
                break;

            case R.id.ivpBike:
                stringBike = Integer.toString(++etBikeCounter);
                etBike.setText(stringBike);
                totalTraffic();
                break;

            case R.id.ivpAutoRickshaw:
                stringAutoRickshaw = Integer.toString(++etAutoRickshawCounter);
                etAutoRickshaw.setText(stringAutoRickshaw);
                totalTraffic();
                break;

            case R.id.ivpPede:
                stringPede = Integer.toString(++etPedeCounter);
                etPede.setText(stringPede);
                totalTraffic();
                break;

            case R.id.ivpMiniBus:
                stringMiniBus = Integer.toString(++etMiniBusCounter);
                etMiniBus.setText(stringMiniBus);
                totalTraffic();
                break;

            case R.id.ivpRickshaw:
                stringRickshaw = Integer.toString(++etRickshawCounter);
                etRickshaw.setText(stringRickshaw);
                totalTraffic();
                break;

            // The bus counter pairs with the etBuses view, and the ids ivpBus and ivmBus belong to
            // the ivpBuses and ivmBuses fields.
            case R.id.ivpBus:
                stringBus = Integer.toString(++etBusCounter);
                etBuses.setText(stringBus);
                totalTraffic();
                break;

            case R.id.ivpMofossilBus:
                stringMofossilBus = Integer.toString(++etMofossilBusCounter);
                etMBus.setText(stringMofossilBus);
                totalTraffic();
                break;

            case R.id.ivpTrucks:
                stringTrucks = Integer.toString(++etTrucksCounter);
                etTrucks.setText(stringTrucks);
                totalTraffic();
                break;

            case R.id.ivpMav:
                stringMav = Integer.toString(++etMavCounter);
                etMav.setText(stringMav);
                totalTraffic();
                break;

            case R.id.ivpLcv:
                stringLcv = Integer.toString(++etLcvCounter);
                etLcv.setText(stringLcv);
                totalTraffic();
                break;

            case R.id.ivpCycle:
                stringCycle = Integer.toString(++etCycleCounter);
                etCycle.setText(stringCycle);
                totalTraffic();
                break;

            case R.id.ivpERickshaw:
                stringERickshaw = Integer.toString(++etERickshawCounter);
                etERickshaw.setText(stringERickshaw);
                totalTraffic();
                break;

            case R.id.ivpCart:
                stringCart = Integer.toString(++etCartCounter);
                etCart.setText(stringCart);
                totalTraffic();
                break;

            case R.id.ivpMultiTruck:
                stringMultiTruck = Integer.toString(++etMultiTruckCounter);
                etMultiTruck.setText(stringMultiTruck);
                totalTraffic();
                break;

            case R.id.ivpTractor:
                stringTractor = Integer.toString(++etTractorCounter);
                etTractor.setText(stringTractor);
                totalTraffic();
                break;

            case R.id.ivpTractorWithTrolley:
                stringTractorWithTrolley = Integer.toString(++etTractorWithTrolleyCounter);
                etTractorWithTrolley.setText(stringTractorWithTrolley);
                totalTraffic();
                break;

            case R.id.ivpOther:
                stringOther = Integer.toString(++etOtherCounter);
                etOther.setText(stringOther);
                totalTraffic();
                break;

            case R.id.ivmCar:
                stringCar = Integer.toString(--etCarCounter);
                etCar.setText(stringCar);
                totalTraffic();
                break;

            case R.id.ivmBike:
                stringBike = Integer.toString(--etBikeCounter);
                etBike.setText(stringBike);
                totalTraffic();
                break;

            case R.id.ivmAutoRickshaw:
                stringAutoRickshaw = Integer.toString(--etAutoRickshawCounter);
                etAutoRickshaw.setText(stringAutoRickshaw);
                totalTraffic();
                break;

            // Ids with the ivpm prefix are decrement cases, even though they begin like the plus
            // ids.
            case R.id.ivpmPede:
                stringPede = Integer.toString(--etPedeCounter);
                etPede.setText(stringPede);
                totalTraffic();
                break;

            case R.id.ivpmMiniBus:
                stringMiniBus = Integer.toString(--etMiniBusCounter);
                etMiniBus.setText(stringMiniBus);
                totalTraffic();
                break;

            case R.id.ivmRickshaw:
                stringRickshaw = Integer.toString(--etRickshawCounter);
                etRickshaw.setText(stringRickshaw);
                totalTraffic();
                break;

            case R.id.ivmBus:
                stringBus = Integer.toString(--etBusCounter);
                etBuses.setText(stringBus);
                totalTraffic();
                break;

            case R.id.ivpmMofossilBus:
                stringMofossilBus = Integer.toString(--etMofossilBusCounter);
                etMBus.setText(stringMofossilBus);
                totalTraffic();
                break;

            case R.id.ivmTrucks:
                stringTrucks = Integer.toString(--etTrucksCounter);
                etTrucks.setText(stringTrucks);
                totalTraffic();
                break;

            case R.id.ivpmMav:
                stringMav = Integer.toString(--etMavCounter);
                etMav.setText(stringMav);
                totalTraffic();
                break;

            case R.id.ivmLcv:
                stringLcv = Integer.toString(--etLcvCounter);
                etLcv.setText(stringLcv);
                totalTraffic();
                break;

            case R.id.ivpmCycle:
                stringCycle = Integer.toString(--etCycleCounter);
                etCycle.setText(stringCycle);
                totalTraffic();
                break;

            case R.id.ivmERickshaw:
                stringERickshaw = Integer.toString(--etERickshawCounter);
                etERickshaw.setText(stringERickshaw);
                totalTraffic();
                break;

            case R.id.ivpmCart:
                stringCart = Integer.toString(--etCartCounter);
                etCart.setText(stringCart);
                totalTraffic();
                break;

            case R.id.ivmMultiTruck:
                stringMultiTruck = Integer.toString(--etMultiTruckCounter);
                etMultiTruck.setText(stringMultiTruck);
                totalTraffic();
                break;

            case R.id.ivpmTractor:
                stringTractor = Integer.toString(--etTractorCounter);
                etTractor.setText(stringTractor);
                totalTraffic();
                break;

            case R.id.ivmTractorWithTrolley:
                stringTractorWithTrolley = Integer.toString(--etTractorWithTrolleyCounter);
                etTractorWithTrolley.setText(stringTractorWithTrolley);
                totalTraffic();
                break;

            case R.id.ivpmOther:
                stringOther = Integer.toString(--etOtherCounter);
                etOther.setText(stringOther);
                totalTraffic();
                break;

            // These three taps start the flows that touch the database: the export, which saves
            // first, the report dialog and the delete prompt.
            case R.id.ivexcel:
                export(v);
                break;

            case R.id.ivReport:
                showData();
                break;

            case R.id.ivClear:
                delData();
                break;

            // Reset only clears the screen; unlike the save prompt, it stores nothing.
            case R.id.buttonReset:
                clear();
                break;
        }
    }
}
