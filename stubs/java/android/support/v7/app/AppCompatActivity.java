// Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: the video player library
// (cn.jzvd) looks for it to show or hide a support action bar. No activity of this app is one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** An activity without a support action bar. */
    public ActionBar getSupportActionBar() {
        // Always null, even where appcompat would return the bar its theme provides.
        return null;
    }
}
