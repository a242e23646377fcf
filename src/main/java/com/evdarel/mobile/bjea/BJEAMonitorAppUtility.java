/*
 * Helpers that read free space on external storage and on the data partition, check whether
 * external storage can be written, and create directory paths under either root. The
 * external-storage helpers first require the MEDIA_MOUNTED state and otherwise return 0, false or
 * null without touching the directory.
 */
package com.evdarel.mobile.bjea;

import android.os.Environment;
import android.os.StatFs;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.exception.AppIOException;

import java.io.File;

/**
 * <p>
 * 存储相关的Utility类
 * 
 */
public final class BJEAMonitorAppUtility {

	public static long getAvailableExternalStorageCapacity() {

		long availableCapacity = 0;

		String externalStorageState = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {

			File externalStorageFile = Environment.getExternalStorageDirectory();

			StatFs sf = new StatFs(externalStorageFile.getPath());

			// Casting before multiplying keeps the product in long: 1,000,000 free blocks of 4096
			// bytes is 4,096,000,000, past the int maximum.
			availableCapacity = (long) sf.getAvailableBlocks() * sf.getBlockSize();
		}

		return availableCapacity;
	}
  
	public static boolean canExternalStorageWrite()
	{
        boolean canWrite = false;
        
		String externalStorageState = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {

			File externalStorageFile = Environment.getExternalStorageDirectory();

			canWrite = externalStorageFile.canWrite();
		}
		
		return canWrite;
	}
	/**
	 * <p>
	 * 在外部存储上面创建传入路径的目录<br>
	 * 
	 * <p>
	 * 外部存储已挂载时返回路径，<br>
	 * 未挂载时返回null，不可写时抛出异常
	 * */
	public static String mkDirsInExternalStorage(String mkDirs) throws AppException {

		String savePath = null;

		String externalStorageState = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {

			File externalStorageFile = Environment.getExternalStorageDirectory();

			// A mounted but read-only card is reported by throwing, which lets callers tell it
			// apart from the unmounted null return.
			if (!externalStorageFile.canWrite()) {
				throw AppException.ioException(new AppIOException(
						"Does not permit writting in external storage"));
			}

			// mkDirs is appended as given after one separator, so a nested path such as a/b has
			// each level created by mkdirs.
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mkDirs;
			
			File folder = new File(savePath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		return savePath;
	}
	
	/**
	 * 在系统数据目录下创建传入路径的目录并返回该路径
	 *
	 * @param mkDirs
	 * @return 该路径，目录无法创建时为null
	 * @throws AppException
	 */
	public static String mkDirsInDataDirectory(String mkDirs) throws AppException
	{
		String sysDataDir = Environment.getDataDirectory().getAbsolutePath();
		
		String savePath = sysDataDir + File.separator + mkDirs;
		File folder = new File(savePath);
		// An existing path short-circuits, so mkdirs runs only when the path is absent; null means
		// creation failed.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		
		return savePath;
		
	}
	
	public static long getAvailableInnerStorageCapacity(){
		
		File rootFile = Environment.getDataDirectory();
		// Measures the data partition, which holds the data directory.
		StatFs sf = new StatFs(rootFile.getPath());
		// Same long cast as the external case, so a large partition does not overflow int.
		return (long) sf.getAvailableBlocks() * sf.getBlockSize();
	}

}
