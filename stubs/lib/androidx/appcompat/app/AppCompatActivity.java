// Stands in for AndroidX AppCompat's AppCompatActivity (androidx.appcompat.app), which no
// registry here serves: the platform Activity, whose members DebugActivity uses.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * Extends Activity directly, whereas AppCompat's extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {

	/** Marked not-null (the platform marks it nullable), so Kotlin callers use the view directly. */
	@Override
	@NotNull
	public <T extends View> T findViewById(int id) {
		return super.findViewById(id);
	}
}
