/*
 * Static helpers for measuring, deleting and reading files and for moving data between streams on
 * Android storage. Paths are built once at class load from the data directory, the app package
 * name and external storage, and FILE_ROOT together with the context's cache directory is what the
 * cache-size and cache-clearing methods act on. Sizing and deleting walk directory trees
 * recursively through calculateFolderSize and deleteFile. The stream helpers share closeQuietly.
 * Caught I/O errors are logged through LogUtil or turned into return values such as -1, null or an
 * empty string, not rethrown.
 */
package com.melsarix.common.util;

import android.content.Context;
import android.os.Environment;

import com.melsarix.common.MelsaRixApp;
import com.melsarix.common.util.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	private FileUtil() {
	}

	// 数据库文件夹名
	public static final String DATABASE_FOLDER_NAME = Environment
			.getDataDirectory() + "/data/"
			+ MelsaRixApp.getContext().getPackageName() + "/databases/";

	/**
	 * Like DATABASE_FOLDER_NAME, this is computed at class load from MelsaRixApp.getContext(), so
	 * the first use of FileUtil needs that context in place.
	 */
	public static final String SHAREPRE_CACHE_NAME = Environment
			.getDataDirectory() + "/data/"
			+ MelsaRixApp.getContext().getPackageName() + "/";

	// 文件根路径名
	public static final String FILE_ROOT = Environment
			.getExternalStorageDirectory() + "/MengJun/";
	/**
	 * 日志文件目录
	 */
	public static final String LOG_ROOT = FILE_ROOT + "log";

	/**
	 * 获取文件的大小
	 * 
	 * @param file
	 * @return !file.exists() || !file.isFile() 时返回-1；否则返回文件大小。
	 */
	public static long getFileSize(final File file) {
		// -1 marks a missing path or a directory, so an existing empty file still yields 0.
		long file_size = -1;

		if (file.exists() && file.isFile()) {
			file_size = file.length();
		}
		return file_size;
	}

	/**
	 * 返回SD卡是否存在
	 * 
	 * @return
	 */
	public static boolean isSDCardExist() {
		return SystemUtil.externalMemoryAvailable();
	}

	/**
	 * 计算文件的大小
	 * 
	 * @param mFile
	 * @return
	 */
	public static long calculateFolderSize(File mFile) {
		long size = 0;
		// A missing path counts as zero bytes instead of failing.
		if (!mFile.exists()) {
			return size;
		}
		// Directories are summed recursively, and a plain file adds its own length.
		if (mFile.isDirectory()) {
			File[] files = mFile.listFiles();
			// listFiles() returns null when the directory cannot be read; it then counts as empty.
			if (files != null)
			for (File f : files) {
				// 递归计算文件的大小
				size += calculateFolderSize(f);
			}
		} else {
			size += mFile.length();
		}
		return size;
	}

	/**
	 * 获取包下面缓存文件夹的文件的大小合
	 */
	public static String getAllcacheFolderSize() {
		// Adds the internal cache directory and everything under FILE_ROOT, then reports the total
		// in megabytes.
		long size = 0;
		// 内部缓存
		size += FileUtil.calculateFolderSize(MelsaRixApp.getContext().getCacheDir());
		// 外部缓存
		size += FileUtil.calculateFolderSize(new File(FILE_ROOT));
		// Dividing by a double keeps fractions: 1572864 bytes gives 1.5, formatted as "1.50",
		// while 1536 bytes becomes "0.00".
		double result = size / (1024.0 * 1024.0);
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(result);
	}

	/**
	 * 删除本机文件
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		// A path that is already gone counts as successfully deleted.
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] childs = file.listFiles();
			if (childs == null || childs.length <= 0) {
				return file.delete();
			}
			for (int i = 0; i < childs.length; i++) {
				// Each child's own result is ignored, and success is judged only by the final
				// delete of the folder.
				deleteFile(childs[i]);
			}
			// A child that could not be deleted leaves the folder non-empty, and then this delete
			// fails.
			return file.delete();
		} else {
			return file.delete();
		}
	}

	/**
	 * 删除内部缓存和外部存储路径下的文件
	 */
	public static boolean deleteAllCacheFiles() {
		// Both directories are removed themselves, not just emptied. && stops early, so FILE_ROOT
		// is left alone when the cache directory cannot be deleted.
		return cleanDirectory(MelsaRixApp.getContext().getCacheDir())
				&& cleanDirectory(new File(FILE_ROOT));
	}

	/**
	 * 删除目录及其下的所有文件
	 * 
	 * @param directory
	 * @return
	 */
	public static boolean cleanDirectory(File directory) {
		return deleteFile(directory);
	}

	/**
	 * 获取assets文件的内容流
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static InputStream getAssetsInputStream(Context context,
			String filename) {
		// Returns null when the asset cannot be opened. The caller owns any stream returned and
		// must close it.
		InputStream is = null;
		try {
			is = context.getAssets().open(filename);
		} catch (IOException e) {
			LogUtil.e(TAG, e.toString());
		}
		return is;
	}

	/**
	 * 获取assets里面文件内容
	 * 
	 * @param filename
	 * @return
	 */
	public static String getAssets(String filename) {
		// stream2String closes the asset stream and turns a null stream into an empty string.
		return stream2String(getAssetsInputStream(MelsaRixApp.getContext(),
				filename));
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean isFileExist(String filePath) {
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * 关闭资料的辅助方法
	 * 
	 * @param c
	 *            需要关闭的资源
	 */
	public static void closeQuietly(Closeable c) {
		try {
			// A null resource is skipped, and close failures are only logged at info level.
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			LogUtil.i(TAG, e.toString());
		}
	}

	/**
	 * 将InputStream转换成String
	 * 
	 * @param in
	 * @return
	 */
	public static String stream2String(InputStream in) {

		if (in == null) {
			return "";
		}
		String read = "";
		// Bytes are decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuffer strBuffer = new StringBuffer("");
		try {
			// readLine drops line terminators and none are added back, so "a\nb" comes out as
			// "ab". On an IOException, the text read so far is returned.
			while ((read = reader.readLine()) != null) {
				strBuffer.append(read);
			}
		} catch (IOException e) {
			LogUtil.e(TAG, e.toString());
		} finally {
			closeQuietly(reader);
		}
		return strBuffer.toString();
	}

	/**
	 * 把Inputstream包含的字节数据,拷贝到Outputstream 里面
	 * 
	 * @param input
	 * @param output
	 * @return 拷贝的字节数
	 */
	public static int copyStream(InputStream input, OutputStream output) {
		// 定义一个缓冲区
		byte[] buffer = new byte[1024];
		// Neither stream is closed here; that stays with the caller.
		try {
			// 始终读取字节
			int count = 0;
			int real = -1;
			while (-1 != (real = input.read(buffer))) {
				output.write(buffer, 0, real);
				count += real;
			}
			return count;
		} catch (Exception e) {
			// Any exception yields -1, even after some bytes were already written.
			return -1;
		}
	}

	/**
	 * 根据图片地址判断图片是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean isImageExist(String filePath) {
		boolean isExist = false;
		// Paths that StringUtil.isEmpty rejects, and zero-length files, count as absent.
		if (!StringUtil.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.exists() && f.length() > 0) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * 保存数据到文件中
	 * 
	 * @param path
	 *            文件的路径名称
	 * @param content
	 *            数据的内容
	 */
	public static void saveFile(byte[] content, String path) {
		File file = new File(new File(path).getParent());
		// 判断文件目录是否存在，不存在自动创建
		if (!file.exists()) {
			file.mkdirs();
		}

		BufferedOutputStream buffOut = null;
		try {
			File f = new File(path);
			// Opening without append replaces any existing content of the file.
			FileOutputStream out = new FileOutputStream(f);
			buffOut = new BufferedOutputStream(out);
			buffOut.write(content);
		} catch (Exception e) {
			// Write errors are only logged, and the caller gets no sign of failure.
			LogUtil.e(TAG, e.toString());
		} finally {
			closeQuietly(buffOut);
		}
	}

	/**
	 * 读取文件的全部内容为字节数组
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] getFileContent(File file) {
		FileInputStream input = null;
		ByteArrayOutputStream out = null;
		try {
			input = new FileInputStream(file);
			out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			// 始终读取字节
			int real = -1;
			while (-1 != (real = input.read(buff))) {
				out.write(buff, 0, real);
			}
			// Returning here still runs the finally block, which closes both streams.
			return out.toByteArray();
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, e.toString());
		} catch (IOException e) {
			LogUtil.e(TAG, e.toString());
		} finally {
			closeQuietly(out);
			closeQuietly(input);
		}
		// Reached only after a logged exception, so null means the file could not be read.
		return null;
	}
}
