// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here): told when the SDK has initialised.
package unnamed;

public interface AdsInitListener {

    void onInitialized(AdsInitStatus status);
}
