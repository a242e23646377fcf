/*
 * Shows the static main_contact layout and has no behaviour beyond inflating it.
 */
package com.rensalio.app;

import android.app.Activity;
import android.os.Bundle;

public class ContactActivity extends Activity   {
	   @Override
	    protected void onCreate(Bundle savedInstanceState) { 
	      super.onCreate(savedInstanceState); 
	      setContentView(R.layout.main_contact);
	}

}
