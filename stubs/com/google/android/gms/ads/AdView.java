// Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here): a plain placeholder that says
// "Ad" once its request is filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    public void setAdSize(AdSize size) {
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
        MobileAds.request(getContext(), filled -> {
            if (filled) {
                setBackgroundColor(Color.LTGRAY);
                setText("Ad");
            }
        });
    }
}
