// Stand-in for the arcade emulator's screen: it shows the romPath of its "jsonData" extra,
// runs no rom and connects to nothing.
package com.papa91.arc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class EmuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView mText = new TextView(this);
		try {
			mText.setText(new JSONObject(getIntent().getStringExtra("jsonData")).getString("romPath"));
		} catch (JSONException e) {
			mText.setText(e.toString());
		}
		setContentView(mText);
	}
}
