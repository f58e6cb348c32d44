// Stand-in for the in-house ad SDK's load listener (an ad service, not rebuilt here).
package ads.request;

public interface AdLoadListener {
    void onAdLoaded(String placementId);
}
