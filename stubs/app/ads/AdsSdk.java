/*
 * Stand-in for the ads SDK, which cannot be had here: there is no ad server, so a banner request is
 * only recorded.
 */
package app.ads;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AdsSdk {
    public final List<AdView> bannerRequests = new ArrayList<>();

    public void loadBanner(AdView adView) {
        bannerRequests.add(adView);
    }
}
