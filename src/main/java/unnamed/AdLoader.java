/*
 * Declares one no-argument operation that starts loading an ad.
 */
package unnamed;

public interface AdLoader {
    void loadAd();
}
