package com.ixdavio.common.at3d.loader;

/**
 * Paths the loaders need: the schema folder and the folder for temporary files. Both start null.
 */
public class ATParsingContext {
	private String _sysPKSchemaPath = null;
	private String _sysTempPath = null;

	public ATParsingContext() {
	}

	public void setSysPKSchemaPath(String path) {
		_sysPKSchemaPath = path;
	}

	public String getSysPKSchemaPath() {
		return _sysPKSchemaPath;
	}

	public void setSysTempPath(String path) {
		_sysTempPath = path;
	}

	public String getSysTempPath() {
		return _sysTempPath;
	}
}
