/*
 * Accepts a directory entry when its last modification is more than 14 days before the cutoff
 * time.
 */
package com.elnofen.hai360.base;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter for old files
 */
class OldFileFilter implements FilenameFilter {

	final CacheManager cacheManager;
	final long cutoffTime;

	OldFileFilter(CacheManager cacheManager, long cutoffTime) {
		this.cacheManager = cacheManager;
		this.cutoffTime = cutoffTime;
	}

	@Override
	public boolean accept(File dir, String name) {
		File f = new File(dir.getAbsolutePath() + "/" + name);
		long lastTime = f.lastModified();
		// 14 days is 1,209,600,000 ms; an age of exactly that is rejected, and lastModified
		// returns 0 for a missing file, so that file is accepted.
		if (((cutoffTime - lastTime) > 14L * 24L * 60 * 60 * 1000)) {
			return true;
		}
		return false;
	}
}
