// Stand-in for the in-house ad SDK's load request (an ad service, not rebuilt here): a placement and who to tell.
package ads.request;

public class AdLoadRequest {
    public final AdPlacement placement;
    public final AdLoadListener listener;

    public AdLoadRequest(AdPlacement placement, AdLoadListener listener) {
        this.placement = placement;
        this.listener = listener;
    }
}
