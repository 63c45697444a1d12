// Replacement for the FancyButton library (not served): a plain Button that layouts can inflate.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button
{
	/**
	 * FancyButton's own styling attributes have no effect here.
	 */
	public FancyButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
