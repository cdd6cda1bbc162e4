// Stand-in for the support library's activity, which is not served as a jar.
package unnamed;

import android.app.ActionBar;
import android.app.Activity;

public class BaseActivity extends Activity {
    public ActionBar getSupportBar() {
        return getActionBar();
    }
}
