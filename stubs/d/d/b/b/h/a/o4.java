// Stand-in for Google Mobile Ads' native ad (not served here), with placeholder content; c is the
// icon.
package d.d.b.b.h.a;

import d.d.b.b.a.t.j_2;

public class o4 extends j_2 {
  public final String headline;
  public final String body;
  public final String advertiser;
  public final n2 c;

  public o4(String headline, String body, String advertiser, n2 icon) {
    this.headline = headline;
    this.body = body;
    this.advertiser = advertiser;
    this.c = icon;
  }

  @Override
  public String a() {
    return advertiser;
  }

  @Override
  public String b() {
    return body;
  }

  @Override
  public String c() {
    return headline;
  }
}
