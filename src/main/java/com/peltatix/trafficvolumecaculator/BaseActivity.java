package com.peltatix.trafficvolumecaculator;

import android.app.Activity;

/**
 * Common superclass of the app's screens.
 */
public class BaseActivity extends Activity {
}
