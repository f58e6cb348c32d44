// Stand-in for the in-house ad SDK's event registry (an ad service, not rebuilt here): tells the registered
// screens of the ads that load.
package ads;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdEventRegistry {
    private static final Set<AdEventListener> listeners = new CopyOnWriteArraySet<>();

    public interface AdEventListener {
        void onEvent(String event, String placement);

        void onClosed(String placement);

        void onSuccess(String placement);
    }

    public static void register(AdEventListener listener) {
        listeners.add(listener);
    }

    public static void unregister(AdEventListener listener) {
        listeners.remove(listener);
    }

    public static void success(String placement) {
        for (AdEventListener listener : listeners) {
            listener.onSuccess(placement);
        }
    }
}
