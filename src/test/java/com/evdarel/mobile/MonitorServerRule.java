package com.evdarel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the monitor server stand-in, stubs/MonitorServer.java, as its own process on the given
 * ports of 127.0.0.1, with the tests' data file.
 */
public class MonitorServerRule extends ExternalResource {
	public static final String TEST_DATA = "src/test/resources/monitor-test-data.txt";

	private final String dataFile;
	private final int[] ports;
	private Process process;

	public MonitorServerRule(int... ports) {
		this(TEST_DATA, ports);
	}

	public MonitorServerRule(String dataFile, int... ports) {
		this.dataFile = dataFile;
		this.ports = ports;
	}

	@Override
	protected void before() throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
				"stubs/MonitorServer.java", dataFile));
		for (int port : ports) {
			command.add(String.valueOf(port));
		}
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		for (int listening = 0; listening < ports.length;) {
			String line = output.readLine();
			if (line == null) {
				throw new IllegalStateException("MonitorServer did not start");
			}
			listening += line.startsWith("MonitorServer listening") ? 1 : 0;
		}
		Thread drain = new Thread(() -> {
			try {
				output.lines().forEach(System.out::println);
			} catch (UncheckedIOException stopped) {
				// the stand-in was stopped
			}
		});
		drain.setDaemon(true);
		drain.start();
	}

	@Override
	protected void after() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs the main looper until done holds, for at most 10 seconds. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
