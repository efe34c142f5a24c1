/* Stand-in for the JPush SDK's base activity: a plain Activity, as no push service runs here. */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
