// Stand-in for Google Mobile Ads' AdView (no registry here serves it, and ad services are not
// rebuilt): a plain empty view, so the banner's place in the layout inflates and loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
