package selnotia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file cache: one folder per kind of file (images per size, audio, tmp, history...) under
 * the app's external files folder (its internal files folder when there is no external one).
 */
public final class AppStorage {

	static final String THUMBNAIL_DIR = "img_wh32";

	final Context context;

	public AppStorage(Context context) {
		this.context = context;
	}

	public static AppStorage forContext(Context context) {
		return new AppStorage(context);
	}

	static File rootDir(Context context) {
		if (context == null) {
			return null;
		}
		File root = context.getExternalFilesDir(null);
		return root != null ? root : context.getFilesDir();
	}

	/** The path of the named folder, made if missing; null when there is no storage. */
	public static String getSubPath(Context context, String name) {
		File root = rootDir(context);
		if (root == null || name == null) {
			return null;
		}
		File dir = new File(root, name);
		return ensureDir(dir.getAbsolutePath()) ? dir.getAbsolutePath() : null;
	}

	public final String getDistrictDir(String name) {
		return getSubPath(context, name);
	}

	public final String getThumbnailDir() {
		return getDistrictDir(THUMBNAIL_DIR);
	}

	/** The cached file <id>.<ext> of an image, from its size folder or the upload folder <ext>; null when absent. */
	public final File findImageFile(String prefix, String imgId, String ext) {
		String[] dirs = { getDistrictDir(prefix), getDistrictDir(ext) };
		for (String dir : dirs) {
			if (dir != null) {
				File f = new File(dir, imgId + "." + ext);
				if (f.isFile() && f.length() > 0) {
					return f;
				}
			}
		}
		return null;
	}

	public final File findThumbnailFile(String imgId, String ext) {
		String dir = getThumbnailDir();
		File f = dir == null ? null : new File(dir, imgId + "." + ext);
		return f != null && f.isFile() && f.length() > 0 ? f : null;
	}

	/** Clears the image cache (the image folders); true when it is cleared. */
	public final boolean clearImageDirs() {
		File root = rootDir(context);
		File[] dirs = root == null ? null : root.listFiles();
		if (dirs == null) {
			return false;
		}
		boolean ok = true;
		for (File d : dirs) {
			if (d.isDirectory() && (d.getName().startsWith("img_") || d.getName().equals("bgm"))) {
				ok &= clearDir(d);
			}
		}
		return ok;
	}

	/** Clears the downloaded voice notes; true when they are cleared. */
	public final boolean clearAudioDir() {
		String dir = getDistrictDir("audio_net");
		return dir != null && clearDir(new File(dir));
	}

	/** Clears the small thumbnails; true when they are cleared. */
	public final boolean clearThumbnails() {
		String dir = getThumbnailDir();
		return dir != null && clearDir(new File(dir));
	}

	static boolean clearDir(File dir) {
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					ok &= f.delete();
				}
			}
		}
		return ok;
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean ensureDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Makes the file (and its folder) if missing; true when it exists. */
	public static boolean ensureFile(File file) {
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			return file.exists() || file.createNewFile();
		} catch (Exception e) {
			return false;
		}
	}

	public static int fileSize(File file) {
		return file != null && file.isFile() ? (int) file.length() : 0;
	}

	/** Removes a file left by a failed write. */
	public static void deleteIfEmpty(String path) {
		File f = new File(path);
		if (f.isFile()) {
			f.delete();
		}
	}

	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			ensureFile(dst);
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { }
			try { if (out != null) out.close(); } catch (Exception e) { }
		}
	}

	public static boolean copyFileByPath(String src, String dst) {
		return src != null && dst != null && copyFile(new File(src), new File(dst));
	}

	/** The UTF-8 text of the file, or null when it can't be read. */
	public static String readFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int off = 0, n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
					off += n;
				}
				return new String(data, 0, off, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeFile(File file, String text) {
		try {
			ensureFile(file);
			OutputStream out = new FileOutputStream(file);
			try {
				out.write((text == null ? "" : text).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
