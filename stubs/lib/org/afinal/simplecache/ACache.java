// Stands in for ASimpleCache's ACache (org.afinal.simplecache): a file cache of Serializable
// objects, one file per key in the folder "ACache" of the app's cache dir.
package org.afinal.simplecache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	/**
	 * Keeps no size or count limit and never evicts files, unlike ASimpleCache's cache, which
	 * removes the oldest files past its limits.
	 */
	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	/** Stores the value under the key, replacing what was there. */
	public void put(String key, Serializable value) {
		synchronized (ACache.class) {
			File file = fileOf(key);
			File tmp = new File(dir, file.getName() + ".tmp");
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
				out.writeObject(value);
			} catch (IOException e) {
				Log.e("ACache", "put " + key, e);
				tmp.delete();
				return;
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		}
	}

	/** The value stored under the key, or null when there is none or it cannot be read. */
	public Object getAsObject(String key) {
		synchronized (ACache.class) {
			File file = fileOf(key);
			if (!file.exists()) {
				return null;
			}
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				return in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				Log.e("ACache", "getAsObject " + key, e);
				return null;
			}
		}
	}

	/** One file per key, named by the key's bytes in hex so that any key makes a safe name. */
	private File fileOf(String key) {
		// ASimpleCache names each file by the key's hashCode instead, so neither finds the other's
		// files.
		StringBuilder name = new StringBuilder();
		for (byte b : String.valueOf(key).getBytes(StandardCharsets.UTF_8)) {
			name.append(String.format("%02x", b & 0xff));
		}
		return new File(dir, name.toString());
	}
}
