package cv97;

/**
 * Base of the VRML field classes. ConstField builds on it; no caller needs any state here.
 */
public abstract class Field
{
}
