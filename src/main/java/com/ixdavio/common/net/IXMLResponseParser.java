package com.ixdavio.common.net;

import java.io.InputStream;

/**
 * Reads an XML response body and keeps what it finds for later queries.
 */
public interface IXMLResponseParser {
	public void parseXML(InputStream in) throws Exception;
}
