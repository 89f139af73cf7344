/*
 * Netty handler at the end of the LAN pipeline. It tracks whether the channel is active, hands
 * each received frame to a SocketListener as a byte array, and writes outgoing byte arrays through
 * the context saved on activation. Activation and unregistration are forwarded as connected and
 * closed callbacks.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.SocketEvents.SocketListener;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

public class NettyLanHandler extends ChannelHandlerAdapter {

	// 上下文
	private ChannelHandlerContext context;
	// 是否已连接
	private volatile boolean connected;

	private SocketListener listener;

	public void setListener(SocketListener listener) {
		this.listener = listener;
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		context = ctx;// 初始化上下文
		connected = true;
		if (listener != null)
			listener.onSocketConnected();
		super.channelActive(ctx);
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		ByteBuf in = (ByteBuf) msg;
		byte[] req = new byte[in.readableBytes()];
		in.readBytes(req);
		// Only frames of at least 11 bytes that start with 0xFF 0xFF reach the listener; all
		// others are released here and go no further down the pipeline.
		boolean isFrame = req.length >= 11 && isValidFrame(req);
		if (isFrame) {
			if (listener != null) {
				listener.onSocketReceiveData(req);
			}
			super.channelRead(ctx, msg);
		} else {
			in.release();
		}
	}

	@Override
	public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
		connected = false;
		if (listener != null)
			listener.onSocketClosed();
		super.channelUnregistered(ctx);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		ctx.close();
		cause.printStackTrace();
		super.exceptionCaught(ctx, cause);
	}

	/**
	 * 向服务器发送byte数组
	 */
	public void sendBytes(byte[] bytes) {
		ByteBuf buf = Unpooled.buffer(bytes.length);
		buf.writeBytes(bytes);
		// Until channelActive has stored the context, bytes passed in here are dropped without
		// notice.
		if (context != null) {
			context.writeAndFlush(buf);
		}
	}

	private boolean isValidFrame(byte[] bytes) {
		return bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xff;
	}
}
