/*
 * Netty downstream handler that intercepts write requests: a Gson JsonElement message is
 * serialized to JSON text and its bytes are wrapped in a deflating input stream. Any other message
 * goes through the superclass, which passes the write on down the pipeline.
 */
package com.belravel.diagnostics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;
import java.util.zip.DeflaterInputStream;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelDownstreamHandler;

// Channel handler that serializes JsonElement writes and wraps them in a deflater stream; other messages are passed downstream
public class DiagnosticsEncoder extends SimpleChannelDownstreamHandler {
	private final Gson gson = new Gson();
	
	@Override
	public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		Object msg = e.getMessage();
		// Only JSON trees take this path, and getBytes here uses the platform default charset.
		if (msg instanceof JsonElement) {
			JsonElement tree = (JsonElement) msg;
			String json = gson.toJson(tree);
			
			// compress
			ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
			DeflaterInputStream dis = new DeflaterInputStream(bais);
			
			
		}
		else
			super.writeRequested(ctx, e);
	}
}
