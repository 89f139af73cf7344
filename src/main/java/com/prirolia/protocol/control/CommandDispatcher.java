package com.prirolia.protocol.control;

import com.prirolia.protocol.dispatch.LanSocketListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs connect work off the caller's thread. Threads are created on demand, since every LAN
 * socket holds its thread for as long as it stays connected.
 */
public class CommandDispatcher {

	private static CommandDispatcher instance;

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CommandDispatcher-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private CommandDispatcher() {
	}

	public static synchronized CommandDispatcher getInstance() {
		if (instance == null) {
			instance = new CommandDispatcher();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Starts the listener's socket on a thread of its own.
	 */
	public void addListener(LanSocketListener listener) {
		executor.execute(listener);
	}
}
