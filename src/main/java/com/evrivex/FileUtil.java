/*
 * Static file and path helpers built on java.io and Android's content APIs. They read or overwrite
 * a whole text file, create directories, list a folder, and resolve a file or content Uri to a
 * filesystem path. I/O failures are printed as a stack trace and never thrown, so callers get an
 * empty or partial string, or a silent no-op.
 */
package com.evrivex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtil {
	
	public static String readFile(String path) {
		File file = new File(path);
		// A missing path or a directory yields "" without any read attempt, which is the same
		// value an empty file gives.
		if (!file.isFile()) return "";
		StringBuilder sb = new StringBuilder();
		try (FileReader fr = new FileReader(file)) {
			char[] buff = new char[1024];
			int length;
			// Only the count actually read is appended. A last partial chunk of, say, 300 chars
			// adds 300 chars, not the whole 1024-char buffer.
			while ((length = fr.read(buff)) > 0) {
				sb.append(buff, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public static void writeFile(String path, String str) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Passing false truncates any existing content, so afterwards the file holds exactly str.
		try (FileWriter fw = new FileWriter(file, false)) {
			fw.write(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}
	
	public static void makeDir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	public static void listDir(String path, ArrayList<String> list) {
		File dir = new File(path);
		if (!dir.isDirectory() || list == null) return;
		// The caller's list is cleared only after the directory check passes, so an invalid path
		// leaves its old entries untouched.
		list.clear();
		File[] listFiles = dir.listFiles();
		if (listFiles == null) return;
		for (File file : listFiles) {
			list.add(file.getAbsolutePath());
		}
	}
	
	public static String convertUriToFilePath(Context context, Uri uri) {
		if (uri == null) return "";
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// The document id is split on the first colon only. An id like
			// "primary:Download/a.html" gives the volume "primary" and the relative path
			// "Download/a.html", which is appended to the external storage root.
			String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
			if ("raw".equals(split[0])) {
				return split[1];
			}
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory().getPath().concat("/").concat(split[1]);
			}
		}
		// For every other Uri, the path is the "_data" column of the first row the content
		// resolver returns. No row, no such column or a null value leaves "".
		String path = "";
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("_data");
				if (index >= 0 && cursor.getString(index) != null) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	public static String getPackageDataDir(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath();
	}
	
}
