/*
 * A SAX handler that turns an XML document into a list of content lists, each holding maps of
 * leaf-node text. Each opening of a configured parent node starts a new content list. Each opening
 * of that parent's map node starts a new map inside the current content list. Each closing of a
 * listed leaf node stores its text in the current map. setNode or setContentNodes must run before
 * parsing, because they create the arrays, buffer and result list the callbacks use.
 */
package com.jaltero.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXPraserHelper extends DefaultHandler {

	/**
	 * Parent node names; the index of a match also picks its map node from mapNodes.
	 */
	private String[] _parentNodes;
	/**
	 * Leaf node names whose text is stored in the current map.
	 */
	private List<String> mNodes;
	private String[] mapNodes;
	private int contentIndex;// 节点整体内容的索引

	private Map<String, Object> map;
	private List<Map<String, Object>> content;
	private List<List<Map<String, Object>>> contentList;

	private int[] contentNum;// 记录_parentNode的每个节点下的内容个数
	private int[] mapNum;// 记录map的个数
	private int currIndex;// 记录当前_parentNodes中节点的索引
	private StringBuffer currStr;// 缓存当前节点内容
	String tag = "SAXPraserHelper";
	String curMapNode;// 当前map内的节点名字
	String curLocalNode;
	/**
	 * Counts repeated keys in the current map and is reset to 0 for each new map.
	 */
	int j = 0;
	private Context _context;

	public SAXPraserHelper(Context con) {
		this._context = con;
	}

	/**
	 * Reads three string-array resources: parent names from parentnodesId, map node names from
	 * mapnodesId and leaf names from nodeId.
	 */
	public void setNode(int parentnodesId, int mapnodesId, int nodeId) {
		String[] mapnodesName = _context.getResources().getStringArray(mapnodesId);
		String[] nodeName = _context.getResources().getStringArray(parentnodesId);
		List<String> nodes = Arrays.asList(_context.getResources().getStringArray(nodeId));
		setContentNodes(nodeName, mapnodesName, nodes);
	}

	public void setNode(String[] parentNodesId, String[] mapNodeId, int nodesId) {
		setContentNodes(parentNodesId, mapNodeId, Arrays.asList(_context.getResources().getStringArray(nodesId)));
	}

	/**
	 * 
	 * @param parentNodes
	 *            父节点名称数组
	 * @param nodes
	 *            节点名称链表
	 */
	public void setContentNodes(String[] parentNodes, String[] mapNodes, List<String> nodes) {

		_parentNodes = parentNodes;
		mNodes = nodes;
		this.mapNodes = mapNodes;
		// Both indexes start at -1, so the first parent opened gets index 0.
		currIndex = -1;
		contentIndex = -1;

		contentNum = new int[_parentNodes.length];
		mapNum = new int[mapNodes.length];
		for (int i = 0; i < _parentNodes.length; i++) {
			contentNum[i] = 0;
			mapNum[i] = 0;
		}
		currStr = new StringBuffer();
		contentList = new ArrayList<List<Map<String, Object>>>();
	}

	public List<List<Map<String, Object>>> getContentsList() {

		return contentList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Text gathered for a leaf is therefore only what follows its last opening tag.
		currStr.setLength(0);// 清除上次记录
		for (int i = 0; i < _parentNodes.length; i++)// 判断是不是要读取的节点
		{
			if (_parentNodes[i].equals(localName)) {
				// Example: the first top-level parent opens, so currIndex and contentIndex go from
				// -1 to 0, contentNum[0] becomes 1, and list 0 is created.
				currIndex++;
				contentIndex++;// 查询content的索引
				contentNum[currIndex]++;
				content = new ArrayList<Map<String, Object>>();
				contentList.add(content);

				content = contentList.get(contentIndex);
				mapNum[currIndex]++;
				curMapNode = mapNodes[i];
			}
		}

		// Stays inactive until some parent has set curMapNode; each map element then adds a fresh
		// map to the current content list.
		if (curMapNode != null && curMapNode.equals(localName)) {

			mapNum[Math.max(currIndex, 0)]++;
			map = new HashMap<String, Object>();
			content.add(map);
			j = 0;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text node in several chunks, so the pieces are appended rather than
		// replacing each other.
		currStr.append(ch, start, length);// 将读取字符的缓存起来
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		for (int i = 0; i < _parentNodes.length; i++)// 判断是不是要读取的节点
		{
			if (_parentNodes[i].equals(localName)) {
				// The depth drops to -1 when the outer parent closes, so a later top-level parent
				// increments it back to 0.
				currIndex--;

				// After the close, content goes back to the list at position equal to the sum of
				// contentNum up to the new depth, minus one. Example: a second top-level parent
				// closes with contentNum[0]=2, so len=2 and list 1 is restored.
				int len = 0;
				for (int j = 0; j < Math.max(currIndex, 0) + 1; j++) {
					len += contentNum[j];
				}

				content = contentList.get(len - 1);
				if (content.size() > 0)
					map = content.get(content.size() - 1);
			}
		}
		
		for (int i = 0; i < mNodes.size(); i++) {

			if (mNodes.get(i).equals(localName) && map != null) {
				// A repeated leaf in the same map gets a numbered key. Example: the second "name"
				// is stored as "name1" and the third as "name2".
				if (map.containsKey(localName)){
					j++;
					localName += j;
				}
					
				map.put(localName, currStr.toString());
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
