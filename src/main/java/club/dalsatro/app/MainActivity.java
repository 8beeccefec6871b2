/*
 * Fills the activity's content view with the fragment that
 * SelectPreCastCreationsNormalFragment.newInstance() returns.
 */
package club.dalsatro.app;

import android.app.Activity;
import android.os.Bundle;

import club.dalsatro.app.fragments.normal.SelectPreCastCreationsNormalFragment;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, SelectPreCastCreationsNormalFragment.newInstance()).commit();
        }
    }
}
