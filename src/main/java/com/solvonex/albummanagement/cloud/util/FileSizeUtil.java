/*
 * Measures a file or a whole directory tree in bytes and turns byte counts into readable text or
 * numbers in a chosen unit. The getFileOrFilesSize and getAutoFileOrFilesSize entry points send
 * directories to getFileSizes and single files to getFileSize. getFileSizes recurses and sums
 * getFileSize over each file. The total then goes to one of the FormetFileSize formatters. The
 * listener variants walk the same way and report each picture file as it is counted.
 */
package com.solvonex.albummanagement.cloud.util;

import android.util.Log;

import com.solvonex.albummanagement.cloud.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 *
 * Android获得一个目录下的所有文件的大小
 */
public class FileSizeUtil {

	private static final String TAG = FileSizeUtil.class.getSimpleName();
	// 定义GB的计算常量
	public static final long GB_SIZE = 1024 * 1024 * 1024;
	// 定义MB的计算常量
	public static final long MB_SIZE = 1024 * 1024;
	// 定义KB的计算常量
	public static final long KB_SIZE = 1024;
	// 定义TB的计算常量
	public static final long TB_SIZE = 1024L * 1024 * 1024 * 1024;
	// 定义PB的计算常量
	public static final long PB_SIZE = 1024L * 1024 * 1024 * 1024 * 1024;
	/**
	 * Unit suffixes used by fileFormat; FormetFileSize(long) writes its own literal suffixes
	 * instead.
	 */
	public static final String B="B";
	public static final String KB="KB";
	public static final String MB="MB";
	public static final String GB="GB";
	public static final String TB="TB";
	public static final String PB="PB";
	/**
	 * sizeType codes accepted by FormetFileSize(float, int); any other value yields 0.
	 */
	public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
	public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
	public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
	public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

	/*** * 调用此方法自动计算指定文件或指定文件夹的大小 * *
	 * @param filePath 文件路径
	 * *
	 * @return 计算好的带B、KB、MB、GB的字符串 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		long size = 0;
		try {
			// A missing path is not a directory, so it goes to getFileSize; any exception leaves
			// size at 0, which formats as "0B".
			if (file.isDirectory()) {
				size = getFileSizes(file);
			} else {
				size = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "获取文件大小失败!");
		}
		return FormetFileSize(size);
	}

	/** * 调用此方法自动计算指定文件或指定文件夹的大小 * *
	 * @param filePath 文件路径
	 * *
	 * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
	 * * @return 指定单位的大小 */

	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = 0;
		try {
			File file = new File(filePath);
			if (file.isDirectory()) {
				size = getFileSizes(file);
			} else {
				size = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "获取文件大小失败!"+e.toString()+"   "+filePath);
		}
		return FormetFileSize(size, sizeType);
	}

	/** * 调用此方法自动计算指定文件或指定文件夹的大小 * *
	 * @param filePath 文件路径
	 * *
	 * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
	 * * @return 指定单位的大小 */

	public static double getFileOrFilesSize(String filePath, int sizeType, ProgressListener listener) {
		long size = 0;
		try {
			File file = new File(filePath);
			if (file.isDirectory()) {
				// An exception anywhere in the walk discards the partial sum and returns 0,
				// because size is only assigned when the whole call returns.
				size = getFileSizes(file,listener);
			} else {
				size = getFileSize(file,listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "获取文件大小失败!"+e.toString()+"   "+filePath);
		}
		return FormetFileSize(size, sizeType);
	}


	/** * 获取指定文件大小 * @param file * @return * @throws Exception */
	public static long getFileSize(File file) throws IOException {
		// A missing file is created empty, so this call can write to disk and returns 0 for that
		// file. The size comes from File.length(), which for a regular file is its byte count.
		long size = 0;
		FileInputStream fis = null;
		if (file.exists()) {
			fis = new FileInputStream(file);
			size = file.length();
			Log.i(TAG,"getFileSize: "+file.getAbsolutePath()+"  size"+size);
		} else {
			file.createNewFile();
			Log.i(TAG, "获取文件大小不存在!");
		}
		if (fis != null) {
			fis.close();
		}
		return size;
	}


	private static long getFileSize(File file,ProgressListener listener) throws IOException {
		long size = 0;
		FileInputStream fis = null;
		if (file.exists()) {
			fis = new FileInputStream(file);
			size = file.length();
			Log.i(TAG,"getFileSize: "+file.getAbsolutePath()+"  size"+size);
			// onProgress("image") fires once for each counted file that FileUtils.isPicFile
			// accepts, in walk order; a null listener just skips reporting.
			if (listener!=null&&FileUtils.isPicFile(file.getAbsolutePath())){
				listener.onProgress("image");
			}
		} else {
			file.createNewFile();
			Log.i(TAG, "获取文件大小不存在!");
		}
		if (fis != null) {
			fis.close();
		}
		return size;
	}
	/** * 获取指定文件夹 * @param f * @return * @throws Exception */
	public static long getFileSizes(File f) throws IOException {
		long size = 0;
		// listFiles returns null when f is not a directory or cannot be read, and the size is then
		// 0; subdirectories are summed by recursion, so a deep tree means a deep call stack.
		File flist[] = f.listFiles();
		if (flist!=null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + getFileSize(flist[i]);
				}
			}
		}
		return size;
	}

	public static long getFileSizes(File f,ProgressListener listener) throws IOException {
		long size = 0;
		File flist[] = f.listFiles();
		if (flist!=null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i],listener);
				} else {
					size = size + getFileSize(flist[i],listener);
				}
			}
		}

		return size;
	}
	/** * 转换文件大小 * *
	 * @param fileS
	 * * @return B/KB/MB/GB */
	public static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#0.00");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		String fileSizeString = "";

		// Units step at powers of 1024, with two decimals and a '.' separator whatever the locale:
		// 1536 gives "1.50KB" and 3145728 gives "3.00MB". Sizes of 1 GB and up stay in GB, and
		// negative values fall into the B branch.
		if(fileS!=0){
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
		}else {
			fileSizeString="0B";
		}
		return fileSizeString;
	}

	/** * 转换文件大小,指定转换的类型 * *
	 * @param fileS
	 * * @param sizeType * * @return */
	public static double FormetFileSize(float fileS, int sizeType) {
		DecimalFormat df = new DecimalFormat("#0.00");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		double fileSizeLong = 0;
		// The size arrives as a float, so exact byte counts above 16777216 can be rounded before
		// dividing; 3145728 with SIZETYPE_MB returns 3.0.
		switch (sizeType) {
			case SIZETYPE_B:
				fileSizeLong = Double.valueOf(fileS);
				break;
			case SIZETYPE_KB:
				fileSizeLong = Double.valueOf((double) fileS / 1024);
				break;
			case SIZETYPE_MB:
				fileSizeLong = Double.valueOf((double) fileS / 1048576);
				break;
			case SIZETYPE_GB:
				fileSizeLong = Double.valueOf((double) fileS / 1073741824);
				break;
			default:
				break;
		}
		return fileSizeLong;
	}

	/*** 格式化单位 * *
	 * @param size * * @return */
	public static String FormetSize(float size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		double result;
		String unit;
		// Each branch assigns result before comparing, so the first unit where the value reaches 1
		// wins. Any nonzero size below 1 MB is shown in KB, so 512 bytes gives "0.50 KB", and only
		// exactly 0 gives "0 KB".
		if ((result = (size / (double) GB_SIZE)) >= 1) {
			unit = " GB";
		} else if ((result = size / (double) MB_SIZE) >= 1) {
			unit = " MB";
		} else if ((result = size / (double) KB_SIZE) != 0) {
			unit = " KB";
		} else {
			return "0 KB";
		}
		return df.format(result) + unit;
	}


	public static float formatFileLength(long length) {
		final int multiple = 1024;
		// Divides in long arithmetic, so the fraction is cut before the BigDecimal step, and the
		// number comes back without its unit. For example, 1536 gives 1.0 (KB) and 5000000 gives
		// 4.0 (MB). Values under 1024 are returned unchanged, as bytes.
		if (length >= multiple) {
			if (length < MB_SIZE) {
				length = length / multiple;
			} else if (length < GB_SIZE) {
				length = length / MB_SIZE;
			} else {
				length = length / GB_SIZE;
			}
		}
		BigDecimal decimal = new BigDecimal(length);
		decimal = decimal.setScale(3, BigDecimal.ROUND_HALF_UP);
		return decimal.floatValue();
	}




	public static FileSize fileFormat(long size) {
		double result;
		String unit;
		// Picks the largest unit the size reaches, from B up to PB: 1536 gives value 1.5 with KB,
		// which toString shows as "1.50KB".
		if (size >= PB_SIZE) {
			result = (double) size / PB_SIZE;
			unit = PB;
		} else if (size >= TB_SIZE) {
			result = (double) size / TB_SIZE;
			unit = TB;
		} else if (size >= GB_SIZE) {
			result = (double) size / GB_SIZE;
			unit = GB;
		} else if (size >= MB_SIZE) {
			result = (double) size / MB_SIZE;
			unit = MB;
		} else if (size >= KB_SIZE) {
			result = (double) size / KB_SIZE;
			unit = KB;
		} else {
			result = size;
			unit = B;
		}
		return new FileSize(result,unit);
	}

	/**
	 * Unlike the formatters above, getValueString and toString use a DecimalFormat with the
	 * default locale, so the decimal separator can be a comma.
	 */
	public static class FileSize {
		public FileSize(double value, String unit) {
			super();
			this.value = value;
			this.unit = unit;
		}
		public double value;
		public String unit;

		public String getValueString() {
			return	new DecimalFormat("0.00").format(value);
		}
		@Override
		public String toString() {
			return new DecimalFormat("0.00").format(value)+unit;

		}
	}

	public static String getFilenameForPath(String url) {

		int slashIndex = url.lastIndexOf('/');

		// Takes the text after the last '/': "a/b/c.jpg" gives "c.jpg", while no slash or a
		// trailing slash gives "". A null url throws.
		String filename = slashIndex != -1 ? url.substring(slashIndex + 1, url.length())
				: "";

		return filename;

	}


}
