/*
 * Stand-in replacement of the app maker's server: the released version the app checks for. Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The version record getVersion.do answers (versionCode compared with the app's PackageInfo.versionCode,
 * compulsory "1" = forced) and its package file, served by /servlet/download under appUrl.
 */
class VersionRecord {
	final String versionCode;
	final String versionNo;
	final String compulsory;
	final String content;
	final String appUrl;

	VersionRecord(String versionCode, String versionNo, String compulsory, String content, String appUrl) {
		this.versionCode = versionCode;
		this.versionNo = versionNo;
		this.compulsory = compulsory;
		this.content = content;
		this.appUrl = appUrl;
	}

	Map<String, String> toMap() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("versionCode", versionCode);
		m.put("versionNo", versionNo);
		m.put("compulsory", compulsory);
		m.put("content", content);
		m.put("appUrl", appUrl);
		return m;
	}

	/** The package is a zip (as an APK is) holding the release notes of this version. */
	byte[] packageFile() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("release.txt"));
			zip.write((versionNo + " (" + versionCode + ")\n" + content + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
