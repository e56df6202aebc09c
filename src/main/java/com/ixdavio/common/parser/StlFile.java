package com.ixdavio.common.parser;

/*
  FACET NORMAL n1 n2 n3 
    OUTER LOOP 
      VERTEX v11 v12 v13 
      VERTEX v21 v22 v23 
      VERTEX v31 v32 v33 
    ENDLOOP 
  ENDFACET
 */

public class StlFile 
{
}
