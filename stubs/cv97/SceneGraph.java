// Stand-in for the VRML97 library's cv97.SceneGraph: reads a VRML97 (#VRML V2.0) file into a tree
// of nodes. IndexedFaceSet keeps coordIndex and Coordinate keeps point; every other node is kept
// as a plain Node with the nodes of its SFNode/MFNode fields as children, and its other fields are
// skipped. DEF/USE are followed (a USE gets its own copy); PROTO, EXTERNPROTO, ROUTE and Script
// interface declarations are skipped.
package cv97;

import cv97.node.CoordinateNode;
import cv97.node.IndexedFaceSetNode;
import cv97.node.Node;
import cv97.util.LinkedListNode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneGraph implements Constants {

	private LinkedListNode mNodeHeader = new LinkedListNode();

	private List<String> mTokens;
	private int mPos;
	/** DEF name to the token index of its node type. */
	private Map<String, Integer> mDefs;
	private int mUseDepth;

	public SceneGraph() {
		mNodeHeader.setHeaderFlag(true);
	}

	/** The first top-level node, or null. */
	public Node getNodes() {
		return (Node) mNodeHeader.next();
	}

	/**
	 * Replaces the scene with the file's nodes. Returns false, with no nodes, when the file cannot
	 * be read, lacks the VRML97 header or does not parse.
	 */
	public boolean load(String filename) {
		mNodeHeader = new LinkedListNode();
		mNodeHeader.setHeaderFlag(true);
		try {
			String text = readText(filename);
			if (!text.startsWith("#VRML V2.0")) {
				return false;
			}
			mTokens = tokenize(text);
			mPos = 0;
			mDefs = new HashMap<String, Integer>();
			mUseDepth = 0;
			LinkedListNode header = new LinkedListNode();
			header.setHeaderFlag(true);
			while (mPos < mTokens.size()) {
				String token = next();
				if (!skipStatement(token)) {
					Node node = parseNode(token);
					if (node != null) {
						node.insertBefore(header);
					}
				}
			}
			mNodeHeader = header;
			return true;
		} catch (IOException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		} finally {
			mTokens = null;
			mDefs = null;
		}
	}

	private static String readText(String filename) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(filename), "UTF-8");
		try {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[8192];
			int n;
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} finally {
			reader.close();
		}
	}

	/** Splits into words, quoted strings (kept with their quotes) and brackets; drops comments and commas. */
	private static List<String> tokenize(String text) {
		List<String> tokens = new ArrayList<String>();
		int len = text.length();
		int i = 0;
		while (i < len) {
			char c = text.charAt(i);
			if (c == '#') {
				while (i < len && text.charAt(i) != '\n' && text.charAt(i) != '\r') {
					i++;
				}
			} else if (Character.isWhitespace(c) || c == ',') {
				i++;
			} else if ("{}[]".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			} else if (c == '"') {
				int start = i++;
				while (i < len && text.charAt(i) != '"') {
					i += (text.charAt(i) == '\\') ? 2 : 1;
				}
				if (i >= len) {
					throw new IllegalArgumentException("unterminated string");
				}
				tokens.add(text.substring(start, ++i));
			} else {
				int start = i;
				while (i < len) {
					c = text.charAt(i);
					if (Character.isWhitespace(c) || "{}[],#\"".indexOf(c) >= 0) {
						break;
					}
					i++;
				}
				tokens.add(text.substring(start, i));
			}
		}
		return tokens;
	}

	private String peek(int ahead) {
		int at = mPos + ahead;
		return (at < mTokens.size()) ? mTokens.get(at) : "";
	}

	private String next() {
		if (mPos >= mTokens.size()) {
			throw new IllegalArgumentException("unexpected end of file");
		}
		return mTokens.get(mPos++);
	}

	private void expect(String token) {
		if (!next().equals(token)) {
			throw new IllegalArgumentException("expected " + token + " at token " + (mPos - 1));
		}
	}

	/** Skips PROTO, EXTERNPROTO and ROUTE statements whose keyword is token. */
	private boolean skipStatement(String token) {
		if (token.equals("PROTO")) {
			next();
			skipBlock("[", "]");
			skipBlock("{", "}");
		} else if (token.equals("EXTERNPROTO")) {
			next();
			skipBlock("[", "]");
			skipValue();
		} else if (token.equals("ROUTE")) {
			next();
			expect("TO");
			next();
		} else {
			return false;
		}
		return true;
	}

	private void skipBlock(String open, String close) {
		expect(open);
		int depth = 1;
		while (depth > 0) {
			String token = next();
			if (token.equals(open)) {
				depth++;
			} else if (token.equals(close)) {
				depth--;
			}
		}
	}

	private static boolean isScalar(String token) {
		if (token.length() == 0) {
			return false;
		}
		char c = token.charAt(0);
		return c == '"' || c == '-' || c == '+' || c == '.' || Character.isDigit(c)
				|| token.equals("TRUE") || token.equals("FALSE");
	}

	/** Whether the token ahead of the current one starts a node statement. */
	private boolean isNodeStart(int ahead) {
		String token = peek(ahead);
		return token.equals("DEF") || token.equals("USE") || token.equals("NULL")
				|| (peek(ahead + 1).equals("{") && !isScalar(token) && "{}[]".indexOf(token.charAt(0)) < 0);
	}

	/** Skips a field value of any type without building nodes. */
	private void skipValue() {
		String token = peek(0);
		if (token.equals("[")) {
			skipBlock("[", "]");
		} else if (token.equals("DEF")) {
			next();
			next();
			next();
			skipBlock("{", "}");
		} else if (token.equals("USE")) {
			next();
			next();
		} else if (isNodeStart(0)) {
			if (!next().equals("NULL")) {
				skipBlock("{", "}");
			}
		} else {
			while (isScalar(peek(0))) {
				next();
			}
		}
	}

	/** Parses the node statement starting with token (DEF, USE, NULL or a type name); NULL gives null. */
	private Node parseNode(String token) {
		if (token.equals("NULL")) {
			return null;
		}
		if (token.equals("USE")) {
			String name = next();
			Integer at = mDefs.get(name);
			if (at == null) {
				throw new IllegalArgumentException("USE of undefined " + name);
			}
			int back = mPos;
			mPos = at;
			mUseDepth++;
			Node node = parseNodeBody(next());
			mUseDepth--;
			mPos = back;
			node.setName(name);
			return node;
		}
		if (token.equals("DEF")) {
			String name = next();
			int at = mPos;
			Node node = parseNodeBody(next());
			node.setName(name);
			// Bound after the body, so a USE inside it cannot recurse; a replay by USE does not rebind.
			if (mUseDepth == 0) {
				mDefs.put(name, at);
			}
			return node;
		}
		return parseNodeBody(token);
	}

	private Node parseNodeBody(String type) {
		Node node;
		if (type.equals(indexedFaceSetTypeName)) {
			node = new IndexedFaceSetNode();
		} else if (type.equals(coordinateTypeName)) {
			node = new CoordinateNode();
		} else {
			node = new Node();
			node.setType(type);
		}
		expect("{");
		while (!peek(0).equals("}")) {
			String field = next();
			if (skipStatement(field)) {
				continue;
			}
			if (field.equals("eventIn") || field.equals("eventOut")) {
				next();
				next();
			} else if (field.equals("field") || field.equals("exposedField")) {
				next();
				next();
				skipValue();
			} else if (node instanceof IndexedFaceSetNode && field.equals("coordIndex")) {
				List<String> values = readValues(1);
				for (int i = 0; i < values.size(); i++) {
					((IndexedFaceSetNode) node).addCoordIndex(parseInt(values.get(i)));
				}
			} else if (node instanceof CoordinateNode && field.equals("point")) {
				List<String> values = readValues(3);
				for (int i = 0; i + 2 < values.size(); i += 3) {
					((CoordinateNode) node).addPoint(Float.parseFloat(values.get(i)),
							Float.parseFloat(values.get(i + 1)), Float.parseFloat(values.get(i + 2)));
				}
			} else {
				parseFieldValue(node);
			}
		}
		next();
		return node;
	}

	/** The numbers of an MF field: a bracketed list, or one value of count numbers. */
	private List<String> readValues(int count) {
		List<String> values = new ArrayList<String>();
		if (peek(0).equals("[")) {
			next();
			for (String token = next(); !token.equals("]"); token = next()) {
				values.add(token);
			}
		} else {
			for (int i = 0; i < count; i++) {
				values.add(next());
			}
		}
		return values;
	}

	private static int parseInt(String token) {
		if (token.startsWith("0x") || token.startsWith("0X")) {
			return (int) Long.parseLong(token.substring(2), 16);
		}
		return Integer.parseInt(token);
	}

	/** Adds the nodes of an SFNode or MFNode value as children; skips any other value. */
	private void parseFieldValue(Node parent) {
		String token = peek(0);
		if (token.equals("[")) {
			if (!isNodeStart(1)) {
				skipBlock("[", "]");
				return;
			}
			next();
			while (!peek(0).equals("]")) {
				Node child = parseNode(next());
				if (child != null) {
					parent.addChildNode(child);
				}
			}
			next();
		} else if (isNodeStart(0)) {
			Node child = parseNode(next());
			if (child != null) {
				parent.addChildNode(child);
			}
		} else {
			skipValue();
		}
	}
}
