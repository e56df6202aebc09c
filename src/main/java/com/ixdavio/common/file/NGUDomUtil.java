/*
 * Parses XML from a string or a file path into a W3C DOM Document using the JDK's default
 * DocumentBuilderFactory. Both public entry points wrap their input in an InputSource and pass it
 * to one private parse. That parse returns null when the input is null or when any error occurs,
 * after printing the trace.
 */
package com.ixdavio.common.file;

import java.io.FileInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NGUDomUtil {

	private static Document parseXMLInputToDomByJava(InputSource xmlInput) {
		Document document = null;
		if (xmlInput != null) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				// never resolve external entities
				db.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// A malformed document lands in the catch below, and the method then returns null.
				document = db.parse(xmlInput);
			} catch (Exception pce) {
				pce.printStackTrace();
			}
		}
		return document;
	}

	private static Document parseXMLInputToDom(InputSource xmlInput) {
		return parseXMLInputToDomByJava(xmlInput);
	}

	public static Document parseXMLStringToDom(String xmlStr) {
		// A null string returns null without creating a parser.
		return ((xmlStr == null) ? (null)
				: parseXMLInputToDom(new InputSource(new StringReader(xmlStr))));
	}

	public static Document parseXMLFileToDom(String fileName) {
		Document document = null;
		if (fileName == null) {
			document = null;
		} else {
			try {
				// A null file name returns null; a missing or unreadable file is printed and also
				// returns null.
				FileInputStream is = new FileInputStream(fileName);
				InputSource xmlInput = new InputSource(is);
				document = parseXMLInputToDom(xmlInput);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				document = null;
			}
		}

		return document;
	}
}
