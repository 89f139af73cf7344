package com.prirolia.network;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Handlers that hear the server's replies: CMDReceiveListenerImpl posts every reply to each of
 * them (Message.arg1 = the command number), screens add and remove their own.
 */
public class Notification {

	public static List<Handler> callbackHandlers = new CopyOnWriteArrayList<Handler>();
}
