/*
 * Immutable value holding application name, version, vendor, platform, build and an integer code,
 * all set once in the constructor and only read afterwards. Unlike the request and response beans,
 * it does not extend JSONData and has neither setters nor a no-argument constructor.
 */
package com.pos.pospayinterface.util;

/**
 * The version of the application calling the API
 */
public class Version {
	private final String applicationName;
	private final String applicationVersion;
	private final String vendor;
	private final String platform;
	private final String build;
	private final int code;

	public Version(String applicationName, String applicationVersion, String vendor, String platform, String build, int code) {
		this.applicationName = applicationName;
		this.applicationVersion = applicationVersion;
		this.vendor = vendor;
		this.platform = platform;
		this.build = build;
		this.code = code;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public String getVendor() {
		return vendor;
	}

	public String getPlatform() {
		return platform;
	}

	public String getBuild() {
		return build;
	}

	public int getCode() {
		return code;
	}
}
