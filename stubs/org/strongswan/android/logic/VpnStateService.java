// Stand-in for strongSwan's VpnStateService (the device's VPN tunnel, not rebuilt here): it contacts nothing.
// A connect request walks through FEATCH_CONFIG, CONNECTING and CONNECTED on the main looper; a server that is
// no IP address ends it in DISABLED with an error.
package org.strongswan.android.logic;

import android.net.InetAddresses;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VpnStateService {
    public enum State {
        DISABLED, CONNECTING, CONNECTED, FEATCH_CONFIG
    }

    public enum ErrorState {
        NO_ERROR, UNREACHABLE
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<VpnStateListener> listeners = new CopyOnWriteArraySet<>();
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    /** Connects to the server, leaving the apps in excludedApps outside the tunnel. */
    public void connect(String server, Set<String> excludedApps) {
        Log.i("VpnStateService", "connect " + server + " excluding " + excludedApps);
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> setState(State.FEATCH_CONFIG, ErrorState.NO_ERROR));
        if (server == null || !InetAddresses.isNumericAddress(server)) {
            handler.postDelayed(() -> setState(State.DISABLED, ErrorState.UNREACHABLE), 500);
            return;
        }
        handler.postDelayed(() -> setState(State.CONNECTING, ErrorState.NO_ERROR), 500);
        handler.postDelayed(() -> setState(State.CONNECTED, ErrorState.NO_ERROR), 1000);
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        setState(State.DISABLED, ErrorState.NO_ERROR);
    }

    private void setState(State state, ErrorState errorState) {
        this.state = state;
        this.errorState = errorState;
        for (VpnStateListener listener : listeners) {
            listener.stateChanged();
        }
    }
}
