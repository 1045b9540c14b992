// Stand-in for the Google Mobile Ads SDK, which is not served here: the state that initialization reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
