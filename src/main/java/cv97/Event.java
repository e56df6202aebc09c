/*
 * Named, time-stamped event carrying a ConstField value. clone makes a new Event that shares the
 * same value object rather than copying it.
 */
package cv97;

public class Event implements Cloneable {

    public Event(String name, double t, ConstField v) {
        setName(name);
        setTimeStamp(t);
        setValue(v);
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setTimeStamp(double t) {
        mTime = t;
    }

    public double getTimeStamp() {
        return mTime;
    }

    public void setValue(ConstField v) {
        mField = v;
    }

    public ConstField getValue() {
        return mField;
    }

    @Override
    public Object clone() {
        return new Event(getName(), getTimeStamp(), getValue());
    }

    private String mName = null;
    private double mTime = 0;
    private ConstField mField = null;
}
