/*
 * Sends and receives JSON messages as single UDP datagrams, with each payload optionally
 * deflate-compressed. start binds a Netty datagram channel whose handler copies every incoming
 * datagram, tagged with its sender address, into an unbounded async queue. Each read call polls
 * one entry and runs it through a chain of future transforms: inflate when compressed, decode as
 * UTF-8, then parse with Gson. Writes take the reverse path: serialize to JSON, encode as UTF-8,
 * deflate when compressed, then send to the given address. start must run before any read, write
 * or stop, since those throw IllegalStateException while the channel is null, and both peers must
 * use the same compressed setting.
 */
package com.belravel.diagnostics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belravel.utils.netty.NettyUtils;

import edu.cmu.ece.agora.core.DirectAsyncQueue;
import edu.cmu.ece.agora.core.UnboundedDirectAsyncQueue;
import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.Futures;
import edu.cmu.ece.agora.futures.Modifier;
import edu.cmu.ece.agora.futures.Transformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.util.CharsetUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/* UDP node exchanging JSON messages, optionally deflate-compressed */
public class DiagnosticsNode {
	private static final Logger LOG = LoggerFactory.getLogger(DiagnosticsNode.class);
	
	/**
	 * Set by start and null before it, which the read, write and stop methods check.
	 */
	private Channel ch;
	/**
	 * The port actually bound, read back after binding; it stays 0 until start runs.
	 */
	private int port;
	private final boolean compressed;
	private final Executor wex;
	private final ChannelFactory cf;
	/**
	 * Filled by Handler and drained one datagram per readBytes call; it is unbounded, so datagrams
	 * that arrive while no read is pending stay in memory.
	 */
	private final DirectAsyncQueue<SourceTagged<byte[]>> inq;
	private final Gson gson;
	private final JsonParser parser;
	
	public DiagnosticsNode() {
		this(true);
	}
	
	public DiagnosticsNode(final boolean compressed) {
		// The default cached pool serves both the Netty channel factory and the receive queue.
		this(compressed, Executors.newCachedThreadPool());
	}
	
	public DiagnosticsNode(final boolean compressed, final Executor worker_exec) {
		this.compressed = compressed;
		this.wex = worker_exec;
		this.cf = new NioDatagramChannelFactory(this.wex);
		this.inq = new UnboundedDirectAsyncQueue<SourceTagged<byte[]>>(this.wex);
		this.gson = new Gson();
		this.parser = new JsonParser();
	}
	
	public Executor getWorkerExecutor() {
		return this.wex;
	}
	
	public int getPort() {
		return this.port;
	}
	
	public Future<Integer> start() {
		return start(0);
	}
	
	public Future<Integer> start(final int req_port) {
		ConnectionlessBootstrap bs = new ConnectionlessBootstrap(this.cf);
		bs.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				ChannelPipeline result = Channels.pipeline();
				result.addLast("handler", new Handler());
				return result;
			}
		});
		// Binding to port 0 lets the system pick a free port, so the real port is read back from
		// the channel's local address.
		this.ch = bs.bind(new InetSocketAddress(req_port));
		this.port = ((InetSocketAddress) this.ch.getLocalAddress()).getPort();
		LOG.debug(String.format("bound to port %d", this.port));
		// bind has already finished synchronously here, so the returned future is already
		// completed with the port.
		return Futures.newCompletedFuture(this.port);
	}
	
	public Future<Void> stop() {
		if (this.ch == null)
			throw new IllegalStateException();
		return NettyUtils.wrapChannelFuture(this.ch.close()).toVoid();
	}
	
	/**
	 * Each call consumes exactly one queued datagram; Gson maps its text onto the given type, and
	 * the sender address is kept with the result.
	 */
	public <T> Future<SourceTagged<T>> readJsonObject(final Type type) {
		return readString().transform(new Transformer<SourceTagged<String>, SourceTagged<T>>() {
			@Override
			public SourceTagged<T> transform(final SourceTagged<String> in) {
				return new SourceTagged<T>(in.getSource(), DiagnosticsNode.this.gson.<T>fromJson(in.getObject(), type));
			}
		});
	}
	
	public Future<SourceTagged<JsonElement>> readJsonTree() {
		return readString().transform(new Transformer<SourceTagged<String>, SourceTagged<JsonElement>>() {
			@Override
			public SourceTagged<JsonElement> transform(final SourceTagged<String> in) {
				return new SourceTagged<JsonElement>(in.getSource(), DiagnosticsNode.this.parser.parse(in.getObject()));
			}
		});
	}
	
	private Future<SourceTagged<String>> readString() {
		return readBytes().transform(new Transformer<SourceTagged<byte[]>, SourceTagged<String>>() {
			@Override
			public SourceTagged<String> transform(final SourceTagged<byte[]> in) {
				return new SourceTagged<String>(in.getSource(), new String(in.getObject(), CharsetUtil.UTF_8));
			}
		});
	}
	
	private Future<SourceTagged<byte[]>> readBytes() {
		if (this.ch == null)
			throw new IllegalStateException();
		// Inflation happens when the polled datagram is delivered through the future chain, not
		// when it arrives.
		return this.inq.poll().modify(new Modifier<SourceTagged<byte[]>>() {
			@Override
			public SourceTagged<byte[]> modify(SourceTagged<byte[]> in) {
				if (DiagnosticsNode.this.compressed)
					in = new SourceTagged<byte[]>(in.getSource(), decompress(in.getObject()));
				return in;
			}
		});
	}
	
	public <T> Future<Void> write(final InetSocketAddress dest, final T t) {
		return write(dest, this.gson.toJson(t));
	}
	
	public Future<Void> write(final InetSocketAddress dest, final JsonElement tree) {
		return write(dest, this.gson.toJson(tree));
	}
	
	private Future<Void> write(final InetSocketAddress dest, final String text) {
		return write(dest, text.getBytes(CharsetUtil.UTF_8));
	}
	
	private Future<Void> write(final InetSocketAddress dest, final byte[] bytes) {
		if (this.ch == null)
			throw new IllegalStateException();
		// The whole payload is sent to dest as one datagram, so each write pairs with one read on
		// the receiving node.
		ChannelBuffer buf = ChannelBuffers.wrappedBuffer(this.compressed ? compress(bytes) : bytes);
		return NettyUtils.wrapChannelFuture(this.ch.write(buf, dest)).toVoid();
	}
	
	private static byte[] compress(final byte[] in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Sync-flush mode is set, but close still finishes the deflate stream, so the returned
		// array is a complete stream that decompress can inflate.
		DeflaterOutputStream deflater = new DeflaterOutputStream(baos, true);
		try {
			deflater.write(in);
			deflater.close();
		}
		catch (IOException e) {
			// Writing to an in-memory ByteArrayOutputStream is not expected to throw, hence the
			// AssertionError wrapper.
			throw new AssertionError(e);
		}
		return baos.toByteArray();
	}
	
	private static byte[] decompress(final byte[] in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InflaterOutputStream deflater = new InflaterOutputStream(baos);
		try {
			// Input that is not a valid deflate stream makes the inflater throw an IOException,
			// which is rethrown here as an AssertionError.
			deflater.write(in);
			deflater.close();
		}
		catch (IOException e) {
			throw new AssertionError(e);
		}
		return baos.toByteArray();
	}
	
	/**
	 * Receives datagrams on the Netty side and hands them to the read side through inq.
	 */
	private class Handler extends SimpleChannelHandler {	
		@Override
	    public void messageReceived(final ChannelHandlerContext ctx, final MessageEvent e) throws Exception {
			if (!(e.getMessage() instanceof ChannelBuffer))
				throw new AssertionError();
			
			// copy buffer data into byte array
			ChannelBuffer buf = (ChannelBuffer) e.getMessage();
			// Copying the readable bytes detaches the data from Netty's buffer before it is
			// queued, and the sender's address travels with it.
			byte[] data = new byte[buf.readableBytes()];
			buf.readBytes(data);
			
			DiagnosticsNode.this.inq.offer(new SourceTagged<byte[]>((InetSocketAddress) e.getRemoteAddress(), data));
		}
		
		@Override
		public void exceptionCaught(final ChannelHandlerContext ctx, final ExceptionEvent e) throws Exception {
			// Errors are only logged, using the cause's string without a stack trace.
			LOG.warn(String.format("exception from Netty: %s", e.getCause().toString()));
		}
	}
}
