/*
 * A launcher screen whose onCreate starts a background copy of the game package from assets, so
 * the copy usually finishes before the user taps anything. One button starts the emulator
 * activity, passing a JSON settings string built around the ROM path. The other two buttons open
 * the same web page. Back must be pressed twice within two seconds to exit, tracked by exitTime.
 */
package hot.zu.game.papa91.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.papa91.arc.EmuActivity;
import com.papa91.arcapp.AppConfig;
import com.papa91.arcapp.GameListAct;
import com.tencent.stat.StatService;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String WEB_URL = "http://www.arcade-site.example/ad123/rxzq";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		StatService.trackCustomEvent(this, "onCreate", "");
		// Copies the assets at startup, off the UI thread, when the zip is missing; the returned
		// path is not used here.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				FileUtil.isGameExist(MainActivity.this);
				return null;
			}
		}.execute();
		findViewById(R.id.loading_game).setOnClickListener(this);
		findViewById(R.id.loading_fight).setOnClickListener(this);
		findViewById(R.id.loading_more).setOnClickListener(this);
	}

	@Override
	public void onClick(View mView) {
		switch(mView.getId()){
			case R.id.loading_game:
				startGame();
				break;
			case R.id.loading_fight:
			case R.id.loading_more:			
				// If no app can handle the link, the exception is swallowed and the tap does
				// nothing.
				try {
					Uri uri = Uri.parse(WEB_URL);
					Intent mIntent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(mIntent);
				} catch (Exception e) {
					
				}
				break;
		}
	}

	/**
	 * 开启游戏
	 */
	private void startGame(){
		// Because isGameExist is synchronized, this call blocks until any copy started by onCreate
		// ends. An empty result makes a File that does not exist, so nothing launches.
		String path = FileUtil.isGameExist(this);
		File file = new File(path);
		if(file.exists()){
			Intent intent = new Intent();
			intent.setClass(this, EmuActivity.class);
			Bundle bundle = new Bundle();
			// The extension is stripped before being sent to the emulator, e.g.
			// ".../rxzq/rxzq.zip" becomes ".../rxzq/rxzq".
			path = path.substring(0, path.lastIndexOf("."));
			String json = "{\"romPath\":\""+path+"\",\"startMode\":"+GameListAct.START_MODE+",\"userID\":\""+GameListAct.USERID+"\",\"gameID\":\"509474702\","
					+ "\"version\":\"2\","
					+ "\"roomID\":\"10001\","
					+ "\"serverIP\":\"192.168.78.6\","
					+ "\"serverPort\":\"5369\","
					+ "\"plugin_area_val\":4,"
					+ "\"porder\":"+GameListAct.PORDER+"}";
			bundle.putString("jsonData", json);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			AppConfig.logD( "RomOpen:" +path);
		}
	}
	
	private long exitTime;// 记录上次按返回键的时间

	/**
	 * 捕捉返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitTime starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms finishes the activity and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				MainActivity.this.finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
