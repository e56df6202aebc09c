/*
 * Field subtype that must be able to create a reference field object.
 */
package cv97;

public abstract class ConstField extends Field
{
    public abstract Field createReferenceFieldObject();
}
