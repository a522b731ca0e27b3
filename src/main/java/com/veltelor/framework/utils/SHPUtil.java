/*
 * Wraps one SharedPreferences file, "data" unless a name is given, with typed get, put, remove and
 * clear. The locks are static, so every instance shares them whatever its file name: reads run
 * together, and a commit holds the write lock so no read here overlaps it. Edits are staged before
 * the lock is taken. Only commit, which writes synchronously, runs under it, except in clear.
 */
package com.veltelor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SHPUtil {

	public Context context;

	public String fileName = "data";

	public static ReadWriteLock rwLock;

	public static final Lock readLock;

	public static final Lock writeLock;

	static {
		rwLock = new ReentrantReadWriteLock();
		readLock = rwLock.readLock();
		writeLock = rwLock.writeLock();
	}

	public SHPUtil(Context context) {
		super();
		this.context = context;
	}

	public SHPUtil(Context context, String fileName) {
		super();
		this.context = context;
		this.fileName = fileName;
	}

	public void clear() {

		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		writeLock.lock();
		try {
			edit.clear();
			edit.commit();
		} finally {
			writeLock.unlock();
		}
	}

	public int getInt(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		readLock.lock();
		try {
			// A missing key gives 0 here and in getLong and null in getString, so a stored 0 looks
			// the same as an absent key.
			return sharedPreferences.getInt(key, 0);
		} finally {
			readLock.unlock();
		}
	}

	public long getLong(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		readLock.lock();
		try {
			return sharedPreferences.getLong(key, 0);
		} finally {
			readLock.unlock();
		}
	}

	public String getString(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		readLock.lock();
		try {
			return sharedPreferences.getString(key, null);
		} finally {
			readLock.unlock();
		}

	}

	public void remove(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.remove(key);
		writeLock.lock();
		try {
			edit.commit();
		} finally {
			writeLock.unlock();
		}

	}

	public void putInt(String key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt(key, value);
		writeLock.lock();
		try {
			edit.commit();
		} finally {
			writeLock.unlock();
		}

	}

	public void putLong(String key, Long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// value is unboxed, so it must not be null.
		edit.putLong(key, value);
		writeLock.lock();
		try {
			edit.commit();
		} finally {
			writeLock.unlock();
		}

	}

	public void putString(String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// SharedPreferences treats a null value like remove for this key.
		edit.putString(key, value);
		writeLock.lock();
		try {
			edit.commit();
		} finally {
			writeLock.unlock();
		}

	}

}
