package app.listeners;

import android.util.Log;

import app.mellelin.writekorean.MainActivity;

/**
 * Only the overrides that log a banner load or failure do anything. The int passed to b is not
 * recorded.
 */
public class BannerAdListener extends d.d.b.b.a.c_2 {

    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void f() {
        Log.d("main activity", "banner ads loaded");
    }

    @Override
    public void b(int i) {
        Log.e("main activity", "banner ads failed");
    }

    @Override
    public void g() {

    }

    @Override
    public void e() {

    }

    @Override
    public void p() {

    }

    @Override
    public void a() {

    }
}
