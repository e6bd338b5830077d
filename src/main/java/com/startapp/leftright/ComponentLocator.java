/*
 * Process-wide holder that builds the app's ad manager, Firebase Analytics and a RemoteConfig
 * wrapper, each given to Lazy as a supplier. The ad manager's supplier creates five network
 * wrappers, keyed by the names that each AdUnit's network field is matched against. The same
 * supplier reads the ad-unit table and the Start.io app id from remote config, so remote config is
 * read when that supplier runs. The locator is also a LifecycleOwner, put in RESUMED at
 * construction and passed to every network wrapper.
 */
package com.startapp.leftright;

import androidx.core.util.Pair;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.startapp.leftright.ad.AdManager;
import com.startapp.leftright.ad.AdNetworkWrapper;
import com.startapp.leftright.ad.AdUnit;
import com.startapp.leftright.ad.admob.AdmobNetworkWrapper;
import com.startapp.leftright.ad.applovin.ApplovinNetworkWrapper;
import com.startapp.leftright.ad.gam.GamNetworkWrapper;
import com.startapp.leftright.ad.levelplay.LevelPlayNetworkWrapper;
import com.startapp.leftright.ad.startio.StartIoNetworkWrapper;
import com.startapp.leftright.remoteconfig.RemoteConfig;
import com.startapp.leftright.utils.Lazy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentLocator implements LifecycleOwner {
    private static final String LOG_TAG = "ComponentLocator";

    private static final String START_IO_APP_ID     = "start_io_app_id";
    private static final String AD_UNITS            = "ad_units";

    /**
     * Volatile so the unsynchronized first read in getInstance sees either null or a fully
     * constructed locator.
     */
    private static volatile ComponentLocator instance;

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final Lazy<AdManager> adManager;
    private final Lazy<FirebaseAnalytics> analytics;
    private final Lazy<RemoteConfig> remoteConfig;

    private ComponentLocator(Context context) {
        // This class never moves the state out of RESUMED, so LiveData observers bound to this
        // owner count as active.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // Collectors.toMap throws IllegalStateException on a repeated key, so each network name
        // added here must be distinct.
        adManager = new Lazy<>(() -> new AdManager(
                Stream.<Pair<String, AdNetworkWrapper>>builder()
                        .add(new Pair<>("gam", new GamNetworkWrapper(context, this)))
                        .add(new Pair<>("startio", new StartIoNetworkWrapper(context, this, getStartIoAppId())))
                        .add(new Pair<>("admob", new AdmobNetworkWrapper(context, this)))
                        .add(new Pair<>("applovin", new ApplovinNetworkWrapper(context, this)))
                        .add(new Pair<>("levelplay", new LevelPlayNetworkWrapper(context, this)))
                        .build()
                        .collect(Collectors.toMap(pair -> pair.first, pair -> pair.second)),
                getAdUnits()));
        analytics = new Lazy<>(() -> FirebaseAnalytics.getInstance(context));
        remoteConfig = new Lazy<>(() ->  new RemoteConfig(FirebaseRemoteConfig.getInstance()));
    }

    private Map<String, AdUnit> getAdUnits() {
        Map<String, AdUnit> adUnits = new HashMap<>(3);
        // An empty remote value selects the bundled BuildConfig.DEFAULT_AD_UNITS; a non-empty
        // value that fails to parse does not fall back and yields an empty map.
        String remoteAdUnits = getRemoteConfig().get().getString(AD_UNITS);
        boolean useDefaults = remoteAdUnits.isEmpty();
        try {
            JSONObject json = new JSONObject(useDefaults ? BuildConfig.DEFAULT_AD_UNITS : remoteAdUnits);

            // Each top-level key names a unit: for banner mapped to an object with network gam and
            // id x, plus a key mapped to the number 1, only banner becomes AdUnit(gam, x) and the
            // non-object value is skipped.
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String unit = iterator.next();
                JSONObject obj = json.optJSONObject(unit);
                if (obj == null) {
                    continue;
                }
                String network = obj.optString("network");
                String id = obj.optString("id");
                // A missing id comes back from optString as an empty string and is kept, but a
                // unit without a network name is dropped.
                if (!network.isEmpty()) {
                    adUnits.put(unit, new AdUnit(network, id));
                }
            }
        } catch (JSONException ignored) {
        }
        return adUnits;
    }

    public static ComponentLocator getInstance(Context context) {
        ComponentLocator result = instance;
        if(result == null) {
            synchronized (ComponentLocator.class) {
                result = instance;
                if(result == null) {
                    // Stores the application context, so the singleton does not keep the caller's
                    // activity or other short-lived context.
                    instance = result = new ComponentLocator(context.getApplicationContext());
                }
            }
        }
        return result;
    }

    private String getStartIoAppId() {
        String appId = getRemoteConfig().get().getString(START_IO_APP_ID);
        // An empty remote value falls back to the fixed string below.
        return appId.isEmpty() ?
                "YOUR_START_IO_APP_ID" : appId;
    }

    public Lazy<AdManager> getAdManager() {
        return adManager;
    }

    public Lazy<FirebaseAnalytics> getAnalytics() {
        return analytics;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Lazy<RemoteConfig> getRemoteConfig() {
        return remoteConfig;
    }
}
