// Stand-in for the in-house ad SDK's loader (an ad service, not rebuilt here): no server; a request is filled
// on the main looper, and a loaded ad is handed out once, as a placeholder view.
package com.myad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import ads.AdEventRegistry;
import ads.request.AdLoadRequest;
import ads.request.AdPlacement;

public class AdLoader {
    private static AdLoader instance;
    private final Set<String> loading = new HashSet<>();
    private final Set<String> loaded = new HashSet<>();
    private Context context;

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** An ad already loaded or loading is kept. */
    public void load(AdLoadRequest request) {
        String id = request.placement.id;
        if (loaded.contains(id) || !loading.add(id)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loading.remove(id);
            loaded.add(id);
            request.listener.onAdLoaded(id);
            AdEventRegistry.success(id);
        });
    }

    public boolean isLoaded(AdPlacement placement) {
        return loaded.contains(placement.id);
    }

    public View getAdView(AdPlacement placement) {
        loaded.remove(placement.id);
        TextView view = new TextView(context);
        view.setText("Ad: " + placement.id);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        if (placement.isFullScreen()) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
