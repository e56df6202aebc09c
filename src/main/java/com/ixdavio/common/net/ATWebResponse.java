package com.ixdavio.common.net;

import java.io.InputStream;

/**
 * The body of a successful web request, for the caller to read and close.
 */
public class ATWebResponse {
	public InputStream responseStream = null;
}
