/*
 * Holds one shared log sink, which a static initializer sets once to the Logcat-backed instance.
 */
package app.config;

import defaults.ImageDefaults;

import logging.LogSink;

import logcat.LogcatSink;

import platform.Platform;

public abstract class AppConfig {
	public static final LogSink config;
	
	static {
		Platform platform = ImageDefaults.platform;
		config = LogcatSink.instance;
	}
}
