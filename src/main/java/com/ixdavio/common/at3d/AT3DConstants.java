package com.ixdavio.common.at3d;

/**
 * Holds constants shared by the 3D scene code, such as texture ID ranges.
 */
public class AT3DConstants {
  /*
   * Texture IDs at or above this base are app IDs handed out by the scene graph. They are mapped to real GL texture
   * IDs once the texture image has been generated.
   */
  public static final int APP_TEXTURE_APP_ID_BASE = 100000;
}
