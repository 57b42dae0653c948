// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner view that
// serves no ads and calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request and shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
