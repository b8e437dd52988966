/*
 * Robolectric tests drive MainActivity through its buttons, back key and startup work, checking
 * toasts, started intents and files at FileUtil paths. Each test calls launch, which fakes the
 * free space on external storage and routes AsyncTask work onto a paused executor. That background
 * work, including the package copy, then runs only when a test calls background.runAll(). After
 * each test, clearGame deletes the tree under FileUtil.GAME_URL so that files from one test don't
 * reach the next.
 */
package hot.zu.game.papa91.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;

import com.papa91.arc.EmuActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Both the fight and the more buttons are expected to open this address as an ACTION_VIEW
	 * intent.
	 */
	private static final String WEB_URL = "http://www.arcade-site.example/ad123/rxzq";

	/**
	 * Queues each task the activity starts and holds it until runAll, so a test can check state
	 * before and after the background work.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	// Blocks of 4096 bytes: 600,000 pass the int limit, 5120 are 20 MiB, not more than it.
	private MainActivity launch(int freeBlocks) {
		// The stats are registered before setupActivity, so any space check the activity makes at
		// launch already sees them.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeBlocks, freeBlocks, freeBlocks);
		// The executor is set before the activity is created, so tasks started in onCreate are
		// held on it instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
		return Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void clearGame() {
		delete(new File(FileUtil.GAME_URL));
	}

	/**
	 * listFiles gives null for a plain file or a missing path, which ends the recursion. Children
	 * go first because File.delete fails on a non-empty directory.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	@Test
	public void launchShowsTheThreeControls() {
		MainActivity activity = launch(600000);
		assertEquals("开始游戏", ((Button) activity.findViewById(R.id.loading_game)).getText().toString());
		assertEquals("对战", ((Button) activity.findViewById(R.id.loading_fight)).getText().toString());
		assertEquals("更多", ((Button) activity.findViewById(R.id.loading_more)).getText().toString());
	}

	@Test
	public void firstBackPressOnlyWarns() {
		MainActivity activity = launch(600000);
		// A true result means the activity consumed the back press.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void fightAndMoreOpenTheWebPage() {
		MainActivity activity = launch(600000);
		for (int id : new int[] {R.id.loading_fight, R.id.loading_more}) {
			activity.findViewById(id).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(WEB_URL, intent.getDataString());
		}
		// With checkActivities(true), starting an intent that no activity resolves throws. The
		// next click must then neither throw nor record a started activity.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.loading_more).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void launchCopiesTheGamePackage() {
		launch(600000);
		// Before runAll no zip exists, so the copy happens only in queued background work.
		assertFalse(new File(FileUtil.zipPath).exists());
		background.runAll();
		assertEquals(0, new File(FileUtil.netPath).length());
		assertTrue(new File(FileUtil.netPath).exists());
		assertEquals(22, new File(FileUtil.zipPath).length());
	}

	@Test
	public void aCopyCutShortIsNotInstalled() throws Exception {
		launch(600000);
		// The parent directory must exist before the link can be made inside it.
		new File(FileUtil.rxgdcs).mkdirs();
		// Each write to /dev/full fails, as on a full disk.
		Files.createSymbolicLink(Paths.get(FileUtil.zipPath + ".tmp"), Paths.get("/dev/full"));
		background.runAll();
		// The write failure must leave no zip at the final path.
		assertFalse(new File(FileUtil.zipPath).exists());
	}

	@Test
	public void withoutRoomNothingIsCopiedOrStarted() {
		MainActivity activity = launch(5120);
		background.runAll();
		// Idling the main looper delivers the result the background task posted back, which raises
		// the toast.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("存储空间不足，请清理存储空间后再打开游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(FileUtil.zipPath).exists());
		activity.findViewById(R.id.loading_game).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anInstalledPackageNeedsNoRoom() throws Exception {
		new File(FileUtil.rxgdcs).mkdirs();
		new File(FileUtil.zipPath).createNewFile();
		// Zero free blocks would fail any space check, so the absent toast shows that an existing
		// zip skips the check.
		MainActivity activity = launch(0);
		background.runAll();
		shadowOf(activity.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(new File(FileUtil.netPath).exists());
		assertEquals(FileUtil.zipPath, FileUtil.isGameExist(activity));
	}

	@Test
	public void startGameOpensTheEmulatorWithTheRomPath() throws Exception {
		MainActivity activity = launch(600000);
		activity.findViewById(R.id.loading_game).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EmuActivity.class.getName(), intent.getComponent().getClassName());
		JSONObject json = new JSONObject(intent.getStringExtra("jsonData"));
		// The rom path is the zip path with ".zip" removed.
		assertEquals(FileUtil.zipPath.replace(".zip", ""), json.getString("romPath"));
	}
}
