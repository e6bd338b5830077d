// Stand-in for the Google Mobile Ads SDK's InitializationStatus: carries no adapter details.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
