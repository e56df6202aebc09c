// Stand-in for the VRML97 library's cv97.node.Node: a parsed VRML node with its child nodes (the
// nodes found in its SFNode and MFNode fields, in file order).
package cv97.node;

import cv97.BaseNode;
import cv97.util.LinkedListNode;

public class Node extends BaseNode {

	private Node mParent = null;
	private LinkedListNode mChildHeader = new LinkedListNode();

	public Node() {
		setHeaderFlag(false);
		mChildHeader.setHeaderFlag(true);
	}

	@Override
	public Node next() {
		return (Node) super.next();
	}

	public Node getParentNode() {
		return mParent;
	}

	/** The first child, or null. */
	public Node getChildNodes() {
		return (Node) mChildHeader.next();
	}

	public void addChildNode(Node node) {
		node.mParent = this;
		node.insertBefore(mChildHeader);
	}

	/** The next node depth-first: the first child, else the next sibling of this node or of an ancestor. */
	public Node nextTraversal() {
		Node child = getChildNodes();
		if (child != null) {
			return child;
		}
		for (Node node = this; node != null; node = node.getParentNode()) {
			Node next = node.next();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** This stand-in builds no runtime objects beside the parsed data, so there is none to recreate. */
	public boolean hasObject() {
		return true;
	}

	public void recreateNodeObject() {
	}
}
