// Stand-in for the in-house ad SDK's skip button (an ad service, not rebuilt here): a "Skip" label that takes
// clicks once started.
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdSkipView extends TextView {
    private OnClickListener listener;

    public AdSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Skip");
    }

    public void setEnableClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        setOnClickListener(listener);
    }
}
