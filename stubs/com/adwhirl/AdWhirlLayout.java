// Stand-in for the AdWhirl ad service's ad bar: a plain empty layout that keeps what it is
// given, shows no ads and calls nobody.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	AdWhirlInterface adWhirlInterface;
	int maxWidth;
	int maxHeight;

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdWhirlInterface(AdWhirlInterface i) { adWhirlInterface = i; }

	public void setMaxWidth(int width) { maxWidth = width; }

	public void setMaxHeight(int height) { maxHeight = height; }
}
