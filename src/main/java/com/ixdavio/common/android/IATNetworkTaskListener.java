/*
 * Callback that receives a finished network task's status code, error message and parser.
 */
package com.ixdavio.common.android;

import com.ixdavio.common.net.IXMLResponseParser;

/**
 * Network task listener
 */
public interface IATNetworkTaskListener {

    public void notifyTaskFinish(final int statusCode, String message, IXMLResponseParser parser);
}
