// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here): the status of its initialisation.
package unnamed;

public class AdsInitStatus {
}
