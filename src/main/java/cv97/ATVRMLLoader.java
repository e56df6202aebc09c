/*
 * Turns the indexed face sets of a VRML file into flat triangle lists in an ATSceneGraph. loadData
 * loads the file into a SceneGraph and walks its nodes in traversal order. It passes each
 * IndexedFaceSetNode to loadIndexedFaceNode, which cuts the index list into polygons at each -1
 * marker and fan-triangulates them. One TriangleList with a system-colored appearance is added per
 * face set that yields triangles.
 */
package cv97;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.render.ATAppearance;
import com.ixdavio.common.math.TriangleList;

import cv97.field.MFInt32;
import cv97.node.CoordinateNode;
import cv97.node.IndexedFaceSetNode;
import cv97.node.Node;

import java.util.ArrayList;
import java.util.List;

public class ATVRMLLoader {

  private static void loadIndexedFaceNode( IndexedFaceSetNode idxFaceSetNode , ATSceneGraph scene ) {
    MFInt32 index = new MFInt32();
    int nCoordIndices = idxFaceSetNode.getNCoordIndices();
    // A face set without coordinates is skipped entirely.
    CoordinateNode coordNode = idxFaceSetNode.getCoordinateNodes();
    if( coordNode != null ) {
      coordNode.getNPoints();
      // Nine floats per triangle, three x,y,z triples in order.
      List<Float> xyza = new ArrayList<Float>();
      float[] point = new float[3];

      index.clear();
      int nTriangle = 0;
      for( int n = 0; n < nCoordIndices; n++ ) {
        int id = idxFaceSetNode.getCoordIndex( n );

        if( id != -1 ) {
          index.addValue( id );
        }

        // The end of the list closes a polygon even without a trailing -1.
        if( ( id == -1 ) || ( n == nCoordIndices - 1 ) ) {
          int indexSize = index.getSize();
          // Fan triangulation from the first vertex: indices 0,1,2,3 give (0,1,2) and (0,2,3).
          // Polygons with fewer than three indices add nothing.
          for( int i = 0; i < indexSize - 2; i++ ) {
            int v1 = index.get1Value( 0 );
            int v2 = index.get1Value( i + 1 );
            int v3 = index.get1Value( i + 2 );

            // point is reused for each vertex, so its values are copied into the list before the
            // next getPoint.
            coordNode.getPoint( v1, point );
            xyza.add( point[0] );
            xyza.add( point[1] );
            xyza.add( point[2] );

            coordNode.getPoint( v2, point );
            xyza.add( point[0] );
            xyza.add( point[1] );
            xyza.add( point[2] );

            coordNode.getPoint( v3, point );
            xyza.add( point[0] );
            xyza.add( point[1] );
            xyza.add( point[2] );

            nTriangle++;
          }

          index.clear();
        }
      }

      // Nothing is added to the scene when no polygon had three vertices.
      if( xyza.size() > 0 ) {
        TriangleList tl = new TriangleList();
        tl.setSimpleTriangleXYZs( xyza );

        ATAppearance app = new ATAppearance();
        app.setSystemColor();
        scene.addTriangleList( tl , app );
      }
    }
  }

  public static void loadData( String filename , ATSceneGraph scene ) {
    SceneGraph sg = new SceneGraph();
    sg.load( filename );

    Node node = sg.getNodes();
    while( node != null ) {
      if( node instanceof IndexedFaceSetNode ) {
        loadIndexedFaceNode( (IndexedFaceSetNode) node , scene );
      }

      // Nodes lacking an object have one recreated as they are visited.
      if( node.hasObject() == false ) {
        node.recreateNodeObject();
      }
      node = node.nextTraversal();
    }
  }

}
