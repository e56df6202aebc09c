// Stand-in for the VRML97 library's cv97.util.LinkedListNode: a circular list node; a list is
// anchored by a node whose header flag is set.
package cv97.util;

public class LinkedListNode {

	private boolean mHeaderFlag = false;
	private LinkedListNode mPrev = this;
	private LinkedListNode mNext = this;

	public void setHeaderFlag(boolean flag) {
		mHeaderFlag = flag;
	}

	public boolean isHeaderNode() {
		return mHeaderFlag;
	}

	/** The following node, or null when the list's header comes next. */
	public LinkedListNode next() {
		return mNext.isHeaderNode() ? null : mNext;
	}

	/** Links this node in just before node; before the header means at the end of its list. */
	public void insertBefore(LinkedListNode node) {
		mPrev = node.mPrev;
		mNext = node;
		node.mPrev.mNext = this;
		node.mPrev = this;
	}
}
