/*
 * Owns the Netty bootstrap for one LAN TCP connection and builds the outgoing frames. connect sets
 * up a length-field decoder followed by a NettyLanHandler, then blocks until the channel closes.
 * The send methods wrap payloads with the caller's FrameBuilder and write them only while the
 * handler reports a connection.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.SocketEvents.SocketListener;
import com.prirolia.protocol.lan.frame.FrameBuilder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;

public class NettyLanSocketClient {

	private Bootstrap bootstrap;
	private EventLoopGroup eventLoopGroup;
	private NettyLanHandler handler;
	private SocketListener listener;

	public void setListener(SocketListener listener) {
		this.listener = listener;
		if (handler != null){
			handler.setListener(listener);
		}
			
	}
	
	/**
	 * Each call builds a fresh handler and event loop group; the finally block shuts the group
	 * down once the channel has closed or connecting has failed.
	 */
	public void connect(final String host,final int port) throws InterruptedException {
		try {
			handler = new NettyLanHandler();
			handler.setListener(listener);
			bootstrap = new Bootstrap();

			eventLoopGroup = new NioEventLoopGroup();
			bootstrap.group(eventLoopGroup).channel(NioSocketChannel.class);

			bootstrap.option(ChannelOption.TCP_NODELAY, true)
					.option(ChannelOption.SO_KEEPALIVE, true)
					.handler(new ChannelInitializer<Channel>() {
						protected void initChannel(Channel channel) {
							initPipeline((SocketChannel) channel);
						}

						// The decoder reads a one-byte little-endian length at offset 3 and, with
						// adjustment -4, treats it as the whole frame length: byte 3 = 25 yields a
						// 25-byte frame including its header.
						protected void initPipeline(SocketChannel channel) {
							//这里涉及到粘包处理 
							channel.pipeline()
									.addLast(
											new LengthFieldBasedFrameDecoder(
													ByteOrder.LITTLE_ENDIAN,
													256 * 1024, 3, 1, -4, 0,
													true));
							channel.pipeline().addLast(handler);
						}
					});
			ChannelFuture f = bootstrap.connect(new InetSocketAddress(host,
					port));
			f.addListener(new ChannelFutureListener() {
				@Override
				public void operationComplete(ChannelFuture f) {
					onFutureComplete(f);
				}
				public void onFutureComplete(ChannelFuture future) {
					if (future.isSuccess()) {
						// 链接成功
						return;
					}

					// An attempt that failed without being cancelled is reported to the listener
					// as a close, and the group is released.
					if (!future.isCancelled()) {
						// 链接失败 
						if(listener != null)
							listener.onSocketClosed();
						// 关闭链接；释放资源
						close();
					}

				}
			});
			f.sync();
			// Blocks for the whole life of the connection, which is why connect does not return
			// while connected.
			f.channel().closeFuture().sync();

		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (eventLoopGroup != null) {
				eventLoopGroup.shutdownGracefully();
			}
		}
	}

	public boolean isConnected() {
		return handler == null ? false : handler.isConnected();
	}

	public void close() {
		if (eventLoopGroup != null) {
			eventLoopGroup.shutdownGracefully();
		}

	}

	// 设置ip 端口号
	public void sendIpPort(FrameBuilder cmdFactory, String host, int port) {
		byte[] command = null;
		String[] hostStrs = host.split("\\.");
		byte[] hostBytes = new byte[] { (byte) Integer.parseInt(hostStrs[0]),
				(byte) Integer.parseInt(hostStrs[1]),
				(byte) Integer.parseInt(hostStrs[2]),
				(byte) Integer.parseInt(hostStrs[3]) };

		byte[] data = new byte[hostBytes.length + 3];
		// 构造Bytes包
		data[0] = (byte) (data.length - 3);
		for (int i = 0; i < hostBytes.length; i++) {
			data[i + 1] = hostBytes[i];
		}
		data[data.length - 2] = (byte) (port);
		data[data.length - 1] = (byte) ((port) >> 8);

		command = cmdFactory.buildFrame(0x0f, data);
		if (handler.isConnected())
			handler.sendBytes(command);
	}

	public void sendDeviceCommand(FrameBuilder cmdFactory, String id, byte[] command) {
		if (handler != null) {
			byte[] bytes = FrameBuilder.hexToBytes(id);
			byte[] data = new byte[bytes.length + command.length];
			// Only the first 7 id bytes are copied, followed by the device command; the frame type
			// is 0x09.
			System.arraycopy(bytes, 0, data, 0, 7);
			System.arraycopy(command, 0, data, 7, command.length);

			if (handler.isConnected()) {
				handler.sendBytes(cmdFactory.buildFrame(0x09, data));
			}
		}
	}

	public void sendDeviceQuery(FrameBuilder cmdFactory, String id, byte[] comand) {
		if (handler != null) {
			byte[] bytes = FrameBuilder.hexToBytes(id);
			byte[] data = new byte[bytes.length + comand.length];
			System.arraycopy(bytes, 0, data, 0, 7);
			System.arraycopy(comand, 0, data, 7, comand.length);

			if (handler.isConnected()) {
				// Same layout as sendDeviceCommand, sent as frame type 0x11.
				handler.sendBytes(cmdFactory.buildFrame(0x11, data));
			}
		}
	}

	public void sendHeartbeat(FrameBuilder cmdFactory) {
		if (handler != null && handler.isConnected()) {
			// The heartbeat is frame type 0xff with an empty payload.
			handler.sendBytes(cmdFactory.buildFrame(0xff, new byte[0]));
		}
	}

}
