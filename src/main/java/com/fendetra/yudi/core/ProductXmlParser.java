/*
 * Parses an XML stream with DOM into a ProductInfo by reading the text of the root element's
 * direct children named product, chanel and type. Doctype declarations are disabled where the
 * parser supports that feature. A null stream or any parse failure yields null. Otherwise a
 * ProductInfo is returned even when none of the three children exists, with those fields left
 * unset.
 */
package com.fendetra.yudi.core;

import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.fendetra.yudi.dao.ProductInfo;

public class ProductXmlParser {

	private final String tag = "DomProductParser";

	public ProductInfo parse(InputStream in) {
		ProductInfo product = null;
		if (in != null) {
			DocumentBuilderFactory domfac = DocumentBuilderFactory
					.newInstance();
			// Keep external entities and DTDs out of the parse.
			domfac.setExpandEntityReferences(false);
			try {
				domfac.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException e) {
				// Feature not supported by this parser; keep its defaults.
			}
			Element root;
			try {
				DocumentBuilder dombuilder = domfac.newDocumentBuilder();
				Document doc = dombuilder.parse(in);
				root = doc.getDocumentElement();
			} catch (Exception e) {
				Log.e(tag, "产品 dom 解析类:" + e.toString());
				return product;
			}

			product = new ProductInfo();
			// Only direct children of the root are scanned, and a later child with the same name
			// overwrites the earlier value.
			NodeList nl = root.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				String nodeName = node.getNodeName();
				if (nodeName.equals("product")) {
					// The value is taken from the element's first child node, normally its text,
					// e.g. <type>3</type> sets type 3.
					Node childNode = node.getFirstChild();
					product.setProduct(childNode.getNodeValue());
				} else if (nodeName.equals("chanel")) {
					Node childNode = node.getFirstChild();
					product.setChannel(childNode.getNodeValue());
				} else if (nodeName.equals("type")) {
					Node childNode = node.getFirstChild();
					// Non-numeric type text throws NumberFormatException out of parse, since only
					// the parse is inside the try.
					product.setType(Integer.parseInt(childNode.getNodeValue()));
				}
			}
		}
		return product;
	}
}
