/*
 * A plain text-entry field with no behaviour beyond EditText's own.
 */
package com.belviTix.views;

import android.content.Context;
import android.widget.EditText;

public class RackView extends EditText {

	public RackView(Context context) {
		super(context);
	}

}
