/*
 * Thread that calls the given CacheManager's cleanCache once when started.
 */
package com.elnofen.hai360.base;

/**
 * Cache cleanup thread
 */
class CacheCleanupThread extends Thread {

	final CacheManager cacheManager;

	CacheCleanupThread(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Override
	public void run() {
		cacheManager.cleanCache();
	}
}
