package hot.zu.game.papa91.com;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一些文件操作
 * 
 */
public class FileUtil {
	 public static final String GAME_URL = Environment.getExternalStorageDirectory() + File.separator + "hotftg";//游戏的路径
	 public static final String rxgdcs = GAME_URL + File.separator + "35" + File.separator + "roms" + File.separator + "rxzq";//存放游戏rom的文件
	 public static final String imgPath = rxgdcs + File.separator+ "img";//游戏图片存放的路径
	 public static final String netPath = rxgdcs + File.separator+ "rxzq.net";//游戏网络包
	 public static final String zipPath = rxgdcs + File.separator+ "rxzq.zip";//游戏的包
	/**
	 * 游戏的包是否存在，返回游戏包的路径，不存在时为空字符串
	 */
	// synchronized: startGame waits while the copy that onCreate starts is running.
	public static synchronized String isGameExist(final Context mContext){
		String gamePath = "";
		File mFile = new File(zipPath);
		// An existing zip counts as installed; the net file is not checked here.
		if(mFile.exists()){
			gamePath = zipPath;
		}else{
			// Copying needs more than 20 MiB free; otherwise the result stays empty.
			if(isAvailable(mContext)){
				gamePath = copyAssetsToSdCard(mContext);
			}else{
				// Shown on the main thread, as onCreate calls this off it.
				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "存储空间不足，请清理存储空间后再打开游戏", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return gamePath;
	}
	
	/**
	 * 判断sd卡的存储空间是否足够
	 */
	private static boolean isAvailable(Context mContext) {
		boolean avaliable = false;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Cast before multiplying so the product is long: 4096-byte blocks times 600,000 blocks is
		// 2,457,600,000, past the int limit.
		long sdFreeBytes = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		if (sdFreeBytes > 20L * 1024L * 1024L) {
			avaliable = true;
		}
		return avaliable;
	}
	
	/**
	 * 将assets下的文件拷贝到sd卡下
	 */
	public static String copyAssetsToSdCard(Context mContext) {
		AssetManager mAsset = mContext.getAssets();
		List<String> copyLists = new ArrayList<String>();// 复制的路径
		copyLists.add(netPath);
		copyLists.add(zipPath);
		
		List<String> assetsLists = new ArrayList<String>();// asset的路径
		assetsLists.add("35/roms/rxzq/rxzq.net");
		assetsLists.add("35/roms/rxzq/rxzq.zip");
		
		try {
			File mImg = new File(imgPath);
			if(!mImg.exists()){
				mImg.mkdirs();
			}
			File rxgdcsFile = new File(rxgdcs);
			if(!rxgdcsFile.exists()){
				rxgdcsFile.mkdirs();
			}
			// copyLists and assetsLists are paired by index, so both must keep the same order and
			// length.
			for (int i = 0; i < copyLists.size(); i++) {
				InputStream inputStream = mAsset.open(assetsLists.get(i));
				// Renamed once whole, so a copy that stops partway leaves no file that counts as installed.
				File tmpFile = new File(copyLists.get(i) + ".tmp");
				FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
				inputStream.close();
				tmpFile.renameTo(new File(copyLists.get(i)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The zip is the last entry, and only its presence decides the result; it appears only once
		// its copy is whole.
		File zipFile = new File(copyLists.get(copyLists.size() -1));
		return zipFile.exists() ? zipFile.getAbsolutePath() : "";
	}
}
