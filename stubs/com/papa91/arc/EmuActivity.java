// Stand-in for the arcade emulator's screen: it shows its "jsonData" extra, runs no rom and
// connects to nothing.
package com.papa91.arc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EmuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView mText = new TextView(this);
		mText.setText(getIntent().getStringExtra("jsonData"));
		setContentView(mText);
	}
}
