package com.ixdavio.common.net;

import com.ixdavio.common.file.ATIOUtil;
import com.ixdavio.common.file.NGUDomUtil;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;

/**
 * Reads the first status and message elements of a response such as
 * {@code <response><status>-1</status><message>...</message></response>}. A negative status is an
 * error the server reports; status stays 0 and message null when absent.
 */
public class ATSimpleXMLResponseParser implements IXMLResponseParser {
	private int _status = 0;
	private String _message = null;

	@Override
	public void parseXML(InputStream in) throws Exception {
		Document doc = NGUDomUtil.parseXMLStringToDom(ATIOUtil.loadStringFromStream(in));
		if (doc == null) {
			throw new Exception("Invalid XML response");
		}
		String status = getFirstElementText(doc, "status");
		if (status != null) {
			_status = Integer.parseInt(status.trim());
		}
		_message = getFirstElementText(doc, "message");
	}

	private static String getFirstElementText(Document doc, String name) {
		NodeList nodes = doc.getElementsByTagName(name);
		if (nodes.getLength() == 0) {
			return null;
		}
		return nodes.item(0).getTextContent();
	}

	public int getStatus() {
		return _status;
	}

	public String getMessage() {
		return _message;
	}
}
