/*
 * Saves and loads objects with Java serialization. writeObject serializes to a path, readObject
 * deserializes from a path, and readAsset deserializes a file bundled in the app's assets through
 * App. Failures are printed and swallowed, so the readers return null when a file is absent or
 * unreadable, and a failed write deletes its partial file.
 */
package com.elnofen.hai360.utils;

import com.elnofen.hai360.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 对象的读写
 */
public class ObjectStorage {

	public static void writeObject(String pathName, Object o) {
		// A null object writes nothing and leaves any existing file untouched.
		if(o != null) {
			File file = new File(pathName);
			OutputStream os = null;
			ObjectOutputStream oos = null;
			try {
				os = new FileOutputStream(file);
				oos = new ObjectOutputStream(os);
				oos.writeObject(o);
			} catch(Exception e) {
				e.printStackTrace();
				file.delete();
			} finally {
				// Closing the ObjectOutputStream also closes os, so the second close does nothing.
				if(oos != null) {
					try {
						oos.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}

				if(os != null) {
					try {
						os.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 从文件读取对象
	 * @param pathName ：文件名称（最好包含路径）
	 * @return 对象
	 */
	public static Object readObject(String pathName) {
		Object o = null;
		File file = new File(pathName);
		if(file.exists()) {
			InputStream is = null;
			ObjectInputStream ois = null;
			try {
				is = new FileInputStream(file);
				ois = new ObjectInputStream(is);
				// Callers must cast the result; null means a missing file, a read error or a
				// serialized null.
				o = ois.readObject();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(ois != null) {
					try {
						ois.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}

				if(is != null) {
					try {
						is.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return o;
	}
	
	/**
	 * 从assets读取对象
	 * @param fileName ：文件名称（最好包含路径）
	 * @return 对象
	 */
	public static Object readAsset(String fileName) {
		Object o = null;
		InputStream is = null;
		ObjectInputStream ois = null;
		try {
			is = App.getInstance().getAssets().open(fileName);
			ois = new ObjectInputStream(is);
			o = ois.readObject();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(ois != null) {
				try {
					ois.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}

			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return o;
	}

}
