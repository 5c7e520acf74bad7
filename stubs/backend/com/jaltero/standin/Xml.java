/* Part of the stand-in backend (see Backend): writes the XML replies, element by element. */
package com.jaltero.standin;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class Xml {
	private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	private final Deque<String> open = new ArrayDeque<>();

	public Xml open(String name) {
		sb.append('<').append(name).append('>');
		open.push(name);
		return this;
	}

	public Xml close() {
		sb.append("</").append(open.pop()).append('>');
		return this;
	}

	/** A leaf element with its text. */
	public Xml el(String name, Object text) {
		sb.append('<').append(name).append('>').append(escape(text == null ? "" : text.toString())).append("</").append(name).append('>');
		return this;
	}

	/** One element named {@code name} holding a leaf for each entry of the map. */
	public Xml map(String name, Map<String, ?> fields) {
		open(name);
		fields.forEach(this::el);
		return close();
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		while (!open.isEmpty()) close();
		return sb.toString();
	}
}
