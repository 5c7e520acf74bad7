// Stands in for the SwitchButton widget (me.imid.view.SwitchButton): a checkable on/off switch,
// here the platform's Switch.
package me.imid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
