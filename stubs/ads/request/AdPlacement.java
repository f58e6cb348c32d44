// Stand-in for the in-house ad SDK's ad placement (an ad service, not rebuilt here): an ad id and how it shows.
package ads.request;

public class AdPlacement {
    public final String id;
    boolean fullScreen;

    public AdPlacement(String id) {
        this.id = id;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
