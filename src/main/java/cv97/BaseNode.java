/*
 * Base for named, typed nodes on a linked list. Spaces in names are replaced by underscores, and
 * toString shows the type with the name.
 */
package cv97;

import cv97.util.LinkedListNode;

abstract public class BaseNode extends LinkedListNode implements Constants {

    public BaseNode() {
        setHeaderFlag(true);
        setType(null);
        setName(null);
    }

    /**
     * "my node" becomes "my_node"; null stays null.
     */
    public String checkName(String name)
    {
        String ret;

        if (name != null) {

            StringBuffer newName = new StringBuffer(name);

            for (int n=0; n<newName.length(); n++) {
                if (newName.charAt(n) == ' ')
                    newName.setCharAt(n, '_');
            }
            ret = newName.toString();
        } else {
            ret = null;
        }
        return ret;
    }

    public void setName(String name) {
        mName = checkName(name);
    }

    public String getName() {
        return mName;
    }

    public boolean hasName() {
        String name = getName();
        // Null and empty names both count as having no name.
        return !( name == null || name.length() == 0 );
    }

    public void setType(String name) {
        mType = name;
    }

    public String getType() {
        return mType;
    }

    protected String mName;
    protected String mType;

    @Override
	public String toString() {
        String name = getName();
        if (name != null)
        {
            if (name.length() > 0)
                return getType() + " - " + name;
            else
                return getType();
        }
        else
            return getType();
    }
}
