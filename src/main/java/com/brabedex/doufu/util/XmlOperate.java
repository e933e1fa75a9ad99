/*
 * Keeps an XML log of exception records in a file. createXMLFile writes a document whose only
 * element is an empty items root. addNode then parses that file, appends one item element per
 * ExceptionInfo and writes the whole document back. addNode needs the file to exist already with a
 * root element, so createXMLFile has to run first.
 */
package com.brabedex.doufu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlOperate {
	/**
	 * Streams the document through a SAX TransformerHandler instead of building a DOM, and writes
	 * it as indented UTF-8. Any exception is printed and leaves the return value null.
	 */
	public static String createXMLFile(String filePath) {
		String ret = null;
		try {
			StreamResult streamResult = new StreamResult(
					new FileOutputStream(filePath));
			StringWriter buffer = new StringWriter();
			SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory
					.newInstance();
			// 创建文件中的节点和相应的文本
			TransformerHandler handler = tf.newTransformerHandler();
			Transformer transformer = handler.getTransformer();
			// 设置输出方式的相关配置
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The result has to be set before startDocument, because the handler writes to it as
			// the events arrive.
			handler.setResult(streamResult);
			// 开始写文档
			handler.startDocument();
			// <items>
			handler.startElement("", "", "items", new AttributesImpl());	
			// </items>
			handler.endElement("", "", "items");
			// endDocument completes the output to the file stream.
			handler.endDocument();
			ret = buffer.getBuffer().toString();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 写文件
	 * @param filePath    文件路径
	 * @param info
	 */
	public static void addNode(String filePath, ExceptionInfo info){
		// Precondition: filePath holds a parseable XML document with a root element, in the state
		// createXMLFile leaves it.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE声明，防止外部实体注入；解析器不支持时忽略
		try {
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder db = null;
		// Any failure, including a missing file or a parse error, is caught below and dropped
		// without any output.
		try {
			db = dbFactory.newDocumentBuilder();
			Document file = db.parse(new FileInputStream(filePath));
			/* Create Node and Set Value*/
			Element item = file.createElement("item");
			Attr timeAttr = file.createAttribute("time");
			timeAttr.setValue(info.getTime());
			item.setAttributeNode(timeAttr);
			Attr timeinmillisAttr = file.createAttribute("timeinmillis");
			// The millisecond time is stored as its decimal text.
			timeinmillisAttr.setValue(String.valueOf(info.getTimeInMillis()));
			item.setAttributeNode(timeinmillisAttr);
			Attr contentAttr = file.createAttribute("content");
			contentAttr.setValue(info.getContent());
			item.setAttributeNode(contentAttr);
			// Each call adds one item as the last child of the root, so records keep the order in
			// which they were added.
			file.getDocumentElement().appendChild(item);
			DOMSource source = new DOMSource(file);
			// The whole document is written back to the same path by a default transformer,
			// without the indent setting that createXMLFile used.
			StreamResult result = new StreamResult(new File(filePath));

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(source, result);
		} catch (Exception e) {
		}
	}

}
