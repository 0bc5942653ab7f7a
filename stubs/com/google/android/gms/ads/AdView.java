// Stand-in for the ad service's banner view: an empty View that logs the banner it is asked for.
// Nothing goes to a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    String adUnitId;
    AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + adSize + " " + adUnitId);
    }
}
