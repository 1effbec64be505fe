/*
 * Finds and caches two directory paths, each ending with a separator: the app cache directory and
 * the first writable external storage directory. The external search builds a candidate list in
 * this order: primary external storage, then mounted volume paths read through reflection on
 * StorageManager, then the app's external files directory. It probes each candidate by creating
 * and deleting a test file. Both results live in static fields shared by all callers, so the work
 * runs once per process unless the search found nothing.
 */
package com.ak.android.charge.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储路径辅助类
 * <p>获取缓存目录和外部存储目录的绝对路径</p>
 */
public final class StoragePathHelper {

	/** 缓存目录路径（延迟初始化） */
	private static String cacheDirPath = null;

	/** 外部存储目录路径（延迟初始化） */
	private static String externalDirPath = null;

	/**
	 * 获取缓存目录绝对路径，末尾带分隔符
	 * <p>首次调用时初始化并缓存</p>
	 *
	 * @param context 上下文
	 * @return 缓存目录路径
	 */
	public static String getCachePath(Context context) {
		// isEmpty covers the initial null, so the first call builds the path and later calls reuse
		// it.
		if (TextUtils.isEmpty(cacheDirPath)) {
			cacheDirPath = context.getCacheDir().getAbsolutePath() + File.separator;
		}
		return cacheDirPath;
	}

	/**
	 * 获取外部存储目录绝对路径，末尾带分隔符
	 * <p>首次调用时初始化并缓存</p>
	 *
	 * @param context 上下文
	 * @return 外部存储目录路径
	 */
	public static String getStoragePath(Context context) {
		if (TextUtils.isEmpty(externalDirPath)) {
			// If no directory is writable, this stays empty, so the next call searches again.
			String dirPath = findWritableStorageDir(context);
			externalDirPath = TextUtils.isEmpty(dirPath) ? "" : dirPath + File.separator;
		}
		return externalDirPath;
	}

	/**
	 * 在候选存储目录中找到第一个可写入的目录
	 * <p>候选目录包括外部存储目录、通过反射获取的 StorageManager 卷路径和应用外部文件目录，
	 * 然后依次尝试创建测试文件验证可写性</p>
	 *
	 * @param context 上下文
	 * @return 第一个可写存储目录的绝对路径，无可写目录返回空字符串
	 */
	private static String findWritableStorageDir(Context context) {
		try {
			// 测试文件路径，用于验证目录是否可写
			String testFilePath = File.separator + ".testf";
			List<String> dirPaths = new ArrayList<String>();

			// 收集所有可能的存储目录
			if (Environment.getExternalStorageDirectory() != null) {
				dirPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
			}

			// Any failure here is swallowed, including a null array from getVolumePaths that makes
			// the loop throw, so the remaining candidates are still tried.
			try {
				String[] volumePaths = getVolumePaths(context);
				for (String path : volumePaths) {
					dirPaths.add(path);
				}
			} catch (Exception e) {
			}

			// getExternalFilesDir returns null when shared storage is unavailable, in which case
			// this candidate is skipped.
			if (context.getExternalFilesDir("") != null) {
				dirPaths.add(context.getExternalFilesDir("").getAbsolutePath());
			}

			// 遍历每个目录，尝试创建测试文件验证可写性
			for (int i = 0; i < dirPaths.size(); i++) {
				File testFile = new File(dirPaths.get(i) + testFilePath);
				// An existing test file is taken as proof that the directory is usable; it is
				// removed and the directory returned without writing anything.
				if (testFile.exists()) {
					// 测试文件已存在，删除后直接返回该目录
					testFile.delete();
					return dirPaths.get(i);
				} else {
					try {
						// If createNewFile returns false or throws IOException, the loop moves on
						// to the next candidate.
						if (testFile.createNewFile()) {
							testFile.delete();
							return dirPaths.get(i);
						}
					} catch (IOException e) {
					}
				}
			}
		} catch (Throwable e) {
		}

		return "";
	}

	/**
	 * 通过反射调用 StorageManager 的 getVolumePaths() 获取所有挂载卷路径
	 *
	 * @param context 上下文
	 * @return 所有挂载卷的路径数组，失败返回 null
	 * @throws Exception 反射调用异常
	 */
	private static String[] getVolumePaths(Context context) throws Exception {
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		String[] volumePaths = null;
		try {
			// Reflection failures leave volumePaths null; any other exception propagates to the
			// caller.
			Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
			volumePaths = (String[]) getVolumePaths.invoke(storageManager);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		return volumePaths;
	}
}
