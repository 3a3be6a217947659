// Stands in for afinal's FinalActivity (net.tsz.afinal): the Activity base class; the project uses no view injection.
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity extends Activity {
}
