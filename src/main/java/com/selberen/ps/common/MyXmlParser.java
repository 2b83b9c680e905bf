/*
 * Parses an XML stream into a DOM once, in the constructor, and answers lookups against the
 * document element. Parse errors are printed and leave root null, after which every getter throws
 * NullPointerException. The stream is closed in every case.
 */
package com.selberen.ps.common;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MyXmlParser{
		Element root;
		public MyXmlParser(InputStream reader) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document dom = builder.parse(reader);
						root = dom.getDocumentElement();
				} catch (ParserConfigurationException e) {
						e.printStackTrace();
				} catch (SAXException e) {
						e.printStackTrace();
				} catch (IOException e) {
						e.printStackTrace();
				}finally{
						try {
								reader.close();
						} catch (IOException e) {
								e.printStackTrace();
						}
				}
		}
		/**
		 * Uses the first element with that name anywhere under root and returns the value of its
		 * first child node, such as its text.
		 */
		public String getTextByTag(String tag) {
				Element e = (Element) root.getElementsByTagName(tag).item(0);
				return e == null ? null : e.getFirstChild().getNodeValue();
		}
		public NodeList getChildsByTag(String tag,String childTag) {
				Element e = (Element)root.getElementsByTagName(tag).item(0);
				NodeList eList = e == null ? null : e.getElementsByTagName(childTag) ;
				return eList;
		}
		/**
		 * Returns root's direct child nodes whatever tag is passed, or null when root has none.
		 */
		public NodeList getChildsByTag(String tag) {
				NodeList eList = root.getChildNodes();
				eList = (eList != null && eList.getLength() > 0) ? eList : null;
				return eList;
		}
		/**
		 * DOM getAttribute returns an empty string for an absent attribute; null here means no
		 * such element was found.
		 */
		public String getNodearttValue(String tag, String artt) {
				Element e = (Element) root.getElementsByTagName(tag).item(0);
				return e == null ? null : e.getAttribute(artt);
		}
}
