package com.velvevex;

import android.os.Looper;

import com.velvevex.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub server on a copy of its data, and waiting on the main looper. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Copies stubs/server/data into a new folder, so that a test may change it, and serves it. */
	public static StubServer startServer(File dir) throws Exception {
		// The path is relative to the working directory, so these tests must run from the module
		// folder.
		Path from = new File("stubs/server/data").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// The walk yields the source folder first; its relative path is empty, so to is
				// dir itself and createDirectories only confirms it.
				Path to = dir.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return StubServer.start(dir);
	}

	public static void write(File dir, String path, String text) throws IOException {
		File file = new File(dir, path);
		// Creates any folders the path names, so a test can add a file for a host or path that has
		// none yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Runs the main looper (and its delayed messages) until done() holds; 10 s at most. */
	public static boolean idleUntil(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms give the looper 10 s of clock; each round also sleeps 50 ms of real
		// time.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (done.call())
				return true;
			// idleFor only moves the looper's clock, so real time is needed for work on other
			// threads, such as requests to the stub server.
			Thread.sleep(50);
		}
		return false;
	}
}
