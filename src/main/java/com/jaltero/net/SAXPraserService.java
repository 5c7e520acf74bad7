/*
 * Parses an XML reply string with a fresh SAX parser on each call. The parse events go into the
 * SAXPraserHelper set beforehand, and the method returns whatever lists that helper has collected.
 */
package com.jaltero.net;

import android.util.Log;

import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 用SAXPraserHelper解析回复的XML串。解析器区分命名空间，helper按localName匹配节点
 */
public class SAXPraserService {

	/**
	 * Must be set through setContentHandler before execute. The same instance receives the events
	 * of every parse.
	 */
	private SAXPraserHelper helper;

	public void setContentHandler(SAXPraserHelper helper) {
		this.helper = helper;
	}

	/**
	 * 返回helper收集的列表；XML为空或解析出错时返回null
	 * 
	 * @param isString 调用处均为true：xml是回复内容本身
	 */
	public List<List<Map<String, Object>>> execute(String xml, boolean isString) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), helper);
			return helper.getContentsList();
		} catch (Exception e) {
			// Any failure, from parser setup or from malformed XML, is logged and returns null,
			// the same as empty input.
			Log.e("SAXPraserService", "parse error " + e);
			return null;
		}
	}
}
