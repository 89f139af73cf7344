package com.judian.support.jdplay.sdk;

import android.content.Context;

/**
 * Stand-in for the JdPlay music SDK's manager (an outside SDK that no registry serves). It keeps
 * the context the application initialises it with.
 */
public class JdPlayManager {

	private static JdPlayManager instance;

	private Context context;

	public static synchronized JdPlayManager getInstance() {
		if (instance == null) {
			instance = new JdPlayManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
	}
}
