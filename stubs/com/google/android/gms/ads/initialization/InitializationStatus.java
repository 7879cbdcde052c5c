/* Stand-in for the Google Mobile Ads SDK (not served by the registry): no ads are fetched or shown. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
