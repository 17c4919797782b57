// Stand-in for the shortened name of Google Mobile Ads' UnifiedNativeAd (not served here).
package d.d.b.b.a.t;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class j_2 extends UnifiedNativeAd {
}
