/*
 * An Application subclass that stores itself in a static field so getInstance can return it, and
 * that lazily builds one Volley request queue and one PrefManager, each reused from then on.
 * getInstance returns null until onCreate has run, so nothing may use it before the app is
 * created.
 */
package earn.money.online.app.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The manifest's Application: one app-wide Volley request queue and the preference manager.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private PrefManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Every request gets the same TAG, so all queued requests share one tag for cancelling.
        req.setTag(TAG);
        mRequestQueue.add(req);
    }

    public PrefManager getPrefManger() {
        if (pref == null) {
            pref = new PrefManager(this);
        }
        return pref;
    }
}
