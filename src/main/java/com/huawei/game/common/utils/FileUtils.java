/*
 * Checks file names and paths: it gets a suffix, applies a whitelist of letters, digits, '-' and
 * '_', and validates a path by length, canonical form, suffix, existing parent directory and
 * whitelisted base name.
 */
package com.huawei.game.common.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {
	/**
	 * 获取文件的后缀名，不返回.
	 * @param fileName 文件名
	 * @return 后缀名称
	 */
	public static String getFileSuffix(String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return "";
		}
		// Uses the last dot, so "a.tar.gz" gives "gz" and a name without a dot gives "".
		int index = fileName.lastIndexOf('.');
		if (index >= 0) {
			return fileName.substring(index + 1);
		}
		return "";
	}

	public static boolean isValid(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		char[] cs = name.toCharArray();
		for (char c : cs) {
			if (!isContainValidChar(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The suffix is given without its dot and compared case-sensitively after the path is resolved
	 * to canonical form, so "." and ".." segments are checked in their resolved form.
	 */
	public static boolean isValidFilePath(String name, String suffix, int scheduleFilePathMaxLen) {
		if (name == null || name.length() == 0 || name.length() > scheduleFilePathMaxLen) {
			return false;
		}
		File file = new File(name);
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			return false;
		}
		if (!suffix.equals(FileUtils.getFileSuffix(canonicalPath))) {
			return false;
		}
		if (!new File(canonicalPath).getParentFile().exists()) {
			return false;
		}
		name = new File(canonicalPath).getName();
		// The part before the last dot must be non-empty and whitelisted, so ".json" and "my
		// job.json" are rejected.
		if (!FileUtils.isValid(name.substring(0, name.lastIndexOf(".")))) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否包含可用的字符
	 *
	 * @param character character
	 * @return 布尔值
	 */
	public static boolean isContainValidChar(Character character) {
		// Character.isLetter and isDigit accept Unicode letters and digits, not only ASCII.
		return Character.isDigit(character) || Character.isLetter((char) character) ||
			character == '-' || character == '_';
	}

}
