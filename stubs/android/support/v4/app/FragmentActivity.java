// Stand-in for the support library's FragmentActivity: e() hands out its fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }
}
