package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BJEAMonitorAppUtilityTest {
	private static final String CACHE = "BJEAMonitorApp" + File.separator + "Cache" + File.separator;

	@Rule
	public TemporaryFolder dataPartition = new TemporaryFolder();

	@Test
	public void makesDirectoriesAndReadsCapacities() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File external = Environment.getExternalStorageDirectory();
		String path = BJEAMonitorAppUtility.mkDirsInExternalStorage(CACHE);
		assertEquals(external.getAbsolutePath() + File.separator + CACHE, path);
		assertTrue(new File(path).isDirectory());
		ShadowStatFs.registerStats(external, 100, 20, 10);
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, BJEAMonitorAppUtility.getAvailableExternalStorageCapacity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(BJEAMonitorAppUtility.mkDirsInExternalStorage(CACHE));
		assertEquals(0, BJEAMonitorAppUtility.getAvailableExternalStorageCapacity());

		// the data directory is /data of the device, here a temporary folder instead of the host's /data
		File hostData = Environment.getDataDirectory();
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", dataPartition.getRoot());
		try {
			String data = BJEAMonitorAppUtility.mkDirsInDataDirectory(CACHE);
			assertEquals(dataPartition.getRoot().getAbsolutePath() + File.separator + CACHE, data);
			assertTrue(new File(data).isDirectory());
			// free space of the data partition, not of the system one
			ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 40, 30);
			ShadowStatFs.registerStats(dataPartition.getRoot(), 100, 60, 50);
			assertEquals(50L * ShadowStatFs.BLOCK_SIZE, BJEAMonitorAppUtility.getAvailableInnerStorageCapacity());
			// a data directory where none can be made
			ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", dataPartition.newFile("data"));
			assertNull(BJEAMonitorAppUtility.mkDirsInDataDirectory(CACHE));
		} finally {
			ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", hostData);
		}
	}
}
