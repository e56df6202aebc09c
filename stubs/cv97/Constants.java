// Stand-in for the VRML97 library's cv97.Constants: only the node type names this stand-in reads.
package cv97;

public interface Constants {
	String indexedFaceSetTypeName = "IndexedFaceSet";
	String coordinateTypeName = "Coordinate";
}
