package com.norrevel.imageloader.cache.disk.naming;

/**
 * Names image file as image URI {@linkplain String#hashCode() hashcode}
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		// URIs with equal hash codes share one file name; negative codes keep their minus sign.
		return String.valueOf(imageUri.hashCode());
	}
}
