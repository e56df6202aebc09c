/*
 * Keeps a 3D scene: its model entities, a flat list of render data that is drawn each frame, a
 * bounding box grown from that data, and the texture bookkeeping between bitmaps, app IDs and GL
 * texture names. Loading picks the Java loader or the native one through NativeBridge. Each loaded
 * or added item widens the box, and updateSceneArtifacts turns the box into a white outline.
 * doRender runs with a live GL context: it scales and centres the scene by the box, deletes the
 * textures queued by clearScene, turns PNG data cached from a native load into GL textures, then
 * draws the world list. Methods that take a GL10 must run on the rendering thread; the others only
 * record work for it.
 */
package com.ixdavio.common.at3d;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.at3d.geometry.IcoSphereCreator;
import com.ixdavio.common.at3d.loader.AT3DDataLoader;
import com.ixdavio.common.at3d.loader.ATParsingContext;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.at3d.render.ATAppearance;
import com.ixdavio.common.at3d.render.ATRenderData;
import com.ixdavio.common.at3d.render.ATRenderDataFactory;
import com.ixdavio.common.at3d.render.ATRenderEnvironment;
import com.ixdavio.common.at3d.render.ATRenderLineList;
import com.ixdavio.common.at3d.render.ATRenderNativeWrapper;
import com.ixdavio.common.at3d.render.ATRenderTriangleList;
import com.ixdavio.common.at3d.render.ATRenderUtils;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATPoint3D;
import com.ixdavio.common.math.LineList;
import com.ixdavio.common.math.PointList;
import com.ixdavio.common.math.TriangleList;
import com.ixdavio.common.nativebridge.NativeBridge;
import com.ixdavio.common.type.ATColor;
import com.ixdavio.common.util.ATColorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class ATSceneGraph {
  /**
   * Created lazily by instance() on first call; the constructor stays public, so other instances
   * can still be made directly.
   */
  static ATSceneGraph  _instance              = null;
  /**
   * Stays null until setDefaultRenderingColor is called; prepareBeforeLoading pushes it to native
   * only when it has been set.
   */
  private ATColor      _defaultRenderingColor = null;

  private ATBox3D      _boundingBox;                                   // bounding box/scene size
  private ATRenderEnvironment _renderEnv   = new ATRenderEnvironment(); // scene rendering settings
  private float        angle                  = 0.0f;

  /**
   * Every item here is drawn by doRender and counted by the triangle, line, area and volume
   * queries; adding an item widens _boundingBox but does not shrink it.
   */
  private List<ATRenderData> _worldRenderData;        // render data/list
  private List<ATRenderData> _coordinateAxisRenderData; // x,y,z coordinate axis(if it's needed)
  private List<ATRenderData> _boundingBoxRenderData; // render data for the bounding box(if it's needed)

  private List<ATModelEntity>      _modelData;        // the model data that organized by the entity.
  /**
   * Filled only after loading an "atd" file, then consumed and set back to null by
   * processCachedTextureImage on the next doRender.
   */
  private Map<Integer, byte[]> _textureImageData;// texture image data read from native, keyed by app ID

  // Texture related data.These are used in the on-going texture creation/rendering process.
  private Map<String, Integer> _txtNameIDMap;          // ID-File map(filename->txtID)
  /**
   * Keys are of two kinds: app IDs from addTextureReturnAppID and real GL IDs from
   * generateTextureByImage, so one bitmap can sit under both an app ID and its GL ID.
   */
  private Map<Integer,Bitmap>   _txtIDImageMap;        // ID-Image map(textureID->Image)
  /**
   * A value of -1 marks an app ID whose GL texture has not been generated yet; getTxtIdByAppID
   * replaces it once a GL context is available.
   */
  private Map<Integer, Integer>  _txtAppRealIDMap;       // APP-REAL ID pair(textureAppID-textureRealID)
  /**
   * Starts at APP_TEXTURE_APP_ID_BASE and goes up by one per ID, so isTextureAppID can tell app
   * IDs apart by range alone.
   */
  private int          _textureAppIDCounter;        // counter for texture app ID generation.
  /**
   * Wrapped in a synchronized list, and doRender also locks it while it iterates, so queuing in
   * clearTexture and draining in doRender never interleave.
   */
  private List<int[]>  _texturesToDelete = Collections.synchronizedList(new ArrayList<int[]>()); // GL textures that the next doRender deletes

  private ATParsingContext _parsingContext;

  /**
   * A null box stands for an empty scene; only the coordinate axes, 0.2 long at the origin, are
   * built up front.
   */
  public ATSceneGraph() {
    _boundingBox = null;

    _worldRenderData = new ArrayList<ATRenderData>();
    _modelData = new ArrayList<ATModelEntity>(); // define model data
    _textureImageData = null;
    _txtNameIDMap = new HashMap<String, Integer>();
    _txtIDImageMap = new HashMap<Integer,Bitmap>();
    _txtAppRealIDMap = new HashMap<Integer, Integer>();
    _textureAppIDCounter = AT3DConstants.APP_TEXTURE_APP_ID_BASE;
    _parsingContext = new ATParsingContext();

    _coordinateAxisRenderData = ATRenderUtils.generateRenderDataForCoordinateAxes(new ATPoint3D(0, 0, 0), 0.2f); // generate the coordinate axis
  }

  public static ATSceneGraph instance() {
    if (_instance == null) {
      _instance = new ATSceneGraph();
    }
    return _instance;
  }

  public ATRenderEnvironment getRenderEnvironment() {
    return _renderEnv;
  }

  public ATParsingContext getParsingContext() {
    return _parsingContext;
  }

  public ATBox3D getBoundingBox() {
    return _boundingBox;
  }

  /**
   * Only triangle lists and native wrappers add to the count; lines, points and any other render
   * data add 0, and an empty list gives 0.
   */
  public int getTriangleNum() {
    int tnum = 0;
    if (_worldRenderData == null) {
      return 0;
    }
    for (int i = 0; i < _worldRenderData.size(); i++) {
      ATRenderData rd = _worldRenderData.get(i);
      if (rd instanceof ATRenderTriangleList) {
        ATRenderTriangleList rt = (ATRenderTriangleList) rd;
        tnum += rt.getTriangleNum();
      }
      else if (rd instanceof ATRenderNativeWrapper) {
        ATRenderNativeWrapper rt = (ATRenderNativeWrapper) rd;
        tnum += rt.getTriangleNum();
      }
    }
    return tnum;
  }

  /**
   * Counts lines from line lists and native wrappers only; triangle lists add 0.
   */
  public int getLineNum() {
    int lnum = 0;
    if (_worldRenderData == null) {
      return 0;
    }
    for (int i = 0; i < _worldRenderData.size(); i++) {
      ATRenderData rd = _worldRenderData.get(i);
      if (rd instanceof ATRenderLineList) {
        ATRenderLineList rt = (ATRenderLineList) rd;
        lnum += rt.getLineNum();
      }
      else if (rd instanceof ATRenderNativeWrapper) {
        ATRenderNativeWrapper rt = (ATRenderNativeWrapper) rd;
        lnum += rt.getLineNum();
      }
    }
    return lnum;
  }

  /**
   * Sums each item's own area; items that are neither triangle lists nor native wrappers add
   * nothing.
   */
  public double calculateTotalSurfaceArea() {
    if (_worldRenderData == null) {
      return 0;
    }
    double totalArea = 0;
    for (int i = 0; i < _worldRenderData.size(); i++) {
      ATRenderData rd = _worldRenderData.get(i);
      if (rd instanceof ATRenderTriangleList) {
        ATRenderTriangleList list = (ATRenderTriangleList) rd;
        totalArea += list.calculateTotalSurfaceArea();
      }
      else if (rd instanceof ATRenderNativeWrapper) {
        ATRenderNativeWrapper rt = (ATRenderNativeWrapper) rd;
        totalArea += rt.calculateTotalSurfaceArea();
      }
    }
    return totalArea;
  }

  /**
   * Result is the plain sum of each item's own volume, with no handling of shapes that overlap.
   */
  public double calculateVolume() {
    if (_worldRenderData == null) {
      return 0;
    }
    double totalVolume = 0;
    for (int i = 0; i < _worldRenderData.size(); i++) {
      ATRenderData rd = _worldRenderData.get(i);
      if (rd instanceof ATRenderTriangleList) {
        ATRenderTriangleList list = (ATRenderTriangleList) rd;
        totalVolume += list.calculateVolume();
      }
      else if (rd instanceof ATRenderNativeWrapper) {
        ATRenderNativeWrapper rt = (ATRenderNativeWrapper) rd;
        totalVolume += rt.calculateVolume();
      }
    }
    return totalVolume;
  }
  
  /**
   * Only native wrappers add length here, so a scene built from Java-side line lists reports 0.0.
   */
  public double calculateTotalLength() {
    double totalLength = 0.0;
    if (_worldRenderData == null) {
      return totalLength;
    }
    for (int i = 0; i < _worldRenderData.size(); i++) {
      ATRenderData rd = _worldRenderData.get(i);
      if (rd instanceof ATRenderLineList) {
        // Line lists of Java data add no length.
      }
      else if (rd instanceof ATRenderNativeWrapper) {
        ATRenderNativeWrapper rt = (ATRenderNativeWrapper) rd;
        totalLength += rt.calculateTotalLineLength();
      }
    }
    return totalLength;
  }

  /**
   * Needs a current GL context. Uploads a version of the bitmap scaled by scaleImageForGLTexture
   * and returns the new GL texture name; callers keep the original bitmap, so only a scaled copy
   * that differs from it is recycled here.
   */
  private int generateTextureByImage(GL10 gl, Bitmap inbitmap) {
    Bitmap bitmap = ATDroidImageUtil.scaleImageForGLTexture(inbitmap);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    int[] textures = new int[1];
    gl.glGenTextures(1, textures, 0);
    int txtID = textures[0];
    gl.glBindTexture(GL10.GL_TEXTURE_2D, txtID);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
        GL10.GL_NEAREST);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
        GL10.GL_LINEAR);
    // REPLACE makes the texel colour replace the fragment colour, so an appearance colour does not
    // tint textured surfaces.
    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
    // REPEAT wrapping tiles the image when texture coordinates fall outside 0 to 1.
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    if (bitmap != inbitmap) {
      bitmap.recycle();
    }
    return txtID;
  }

  /**
   * Results are cached by file path, so each file is uploaded once. Returns -1 for a null or empty
   * path or an image that fails to load; failures are not cached, so the load is retried on every
   * call.
   */
  public int getTxtIdByName(GL10 gl, String filePath) {
    int txtID = -1;
    if (filePath != null && filePath.length() > 0) {
      //First look at  the Name-ID Map 
      if (_txtNameIDMap.containsKey(filePath)) {
        txtID = _txtNameIDMap.get(filePath);
      }
      else {
        Bitmap bitmap = ATDroidImageUtil.loadImageFromFile(filePath);
        if (bitmap != null) {
          txtID = generateTextureByImage(gl, bitmap);
          _txtIDImageMap.put(txtID, bitmap);
          _txtNameIDMap.put(filePath, txtID);
        }
      }
    }
    return txtID;
  }

  /**
   * Uploads lazily: addTextureReturnAppID may return 100000 with a pending -1, the first call here
   * uploads that bitmap and stores, for example, 100000 -> 3, and later calls return 3 at once. A
   * negative app ID, or one without a stored bitmap, gives -1.
   */
  public int getTxtIdByAppID(GL10 gl, int appID) {
    int txtID = -1;
    if (appID >= 0) {
      if (_txtAppRealIDMap.containsKey(appID) && _txtAppRealIDMap.get(appID) >= 0) {
        txtID = _txtAppRealIDMap.get(appID);
      }
      else {
        Bitmap bitmap = _txtIDImageMap.get(appID);
        if (bitmap != null) {
          txtID = generateTextureByImage(gl, bitmap);
          _txtIDImageMap.put(txtID, bitmap);
          _txtAppRealIDMap.put(appID, txtID);
        }
      }
    }
    return txtID;
  }

  /**
   * Makes no GL call, so it works without a GL context; the upload waits for the first
   * getTxtIdByAppID.
   */
  public int addTextureReturnAppID(Bitmap image) {
    int appID = getNextTextureAppID();
    _txtIDImageMap.put(appID, image);
    _txtAppRealIDMap.put(appID, -1); // -1 means the real txt id is not ready yet.
    return appID;
  }

  public boolean isTextureAppID(int tid) {
    return tid>=AT3DConstants.APP_TEXTURE_APP_ID_BASE;
  }
  
  /**
   * Post-increment: hands out the current value, then moves on, so the first ID is
   * APP_TEXTURE_APP_ID_BASE itself.
   */
  public int getNextTextureAppID() {
    return _textureAppIDCounter++;
  }

  /**
   * A null box changes nothing; the first real box becomes the scene box through the ATBox3D
   * constructor, and later ones widen it with adjustToContain.
   */
  private void updateBoundingBoxByBox(ATBox3D box) {
    if (box != null) {
      if (_boundingBox == null) {
        _boundingBox = new ATBox3D(box);
      }
      else {
        _boundingBox.adjustToContain(box);
      }
    }
  }

  private void updateBoundingBoxByRenderData(ATRenderData rd) {
    if (rd != null) {
      ATBox3D box = rd.getBoundingBox();
      updateBoundingBoxByBox(box);
    }
  }

  /**
   * The box can only grow as data is added, so after a removal it has to be rebuilt from scratch;
   * an empty world list leaves it null, and updateSceneArtifacts then drops the outline.
   */
  public void refreshBoundingBox() {
    _boundingBox = null;
    if (_worldRenderData != null) {
      for (int i = 0; i < _worldRenderData.size(); i++) {
        updateBoundingBoxByRenderData(_worldRenderData.get(i));
      }
    }
    updateSceneArtifacts();
  }

  /**
   * Encodes every bitmap in _txtIDImageMap as PNG and sends IDs and bytes as parallel arrays with
   * matching indices, so keys of both kinds (app IDs and GL IDs) reach native.
   */
  private void updateTextureImageToNative() {
    int size = _txtIDImageMap.size();
    if (size > 0) {
      int[] txtIDs = new int[size];
      byte[][] imageDatas = new byte[size][]; // one PNG byte array per texture
      Iterator<Map.Entry<Integer,Bitmap>> it = _txtIDImageMap.entrySet().iterator();
      int counter = 0;
      while (it.hasNext()) {
        Map.Entry<Integer,Bitmap> pairs = it.next();
        int txtID  = pairs.getKey();
        Bitmap image = pairs.getValue();
        byte[] imageData = ATDroidImageUtil.generatePNGDataForImage(image); 
        txtIDs[counter] = txtID;
        imageDatas[counter] = imageData;
        counter++;
      }
      NativeBridge.instance().doSaveTextureImageDataToNative(txtIDs, imageDatas); 
    }
  }

  /**
   * Needs a GL context. Decodes each PNG cached from native, uploads it, and records which app ID
   * now maps to which GL texture.
   */
  private void processCachedTextureImage(GL10 gl) {
    if (_textureImageData != null && _textureImageData.size() > 0) {
      int size = _textureImageData.size();
      int[] appIDs = new int[size];
      int[] realIDs = new int[size];
      Iterator<Map.Entry<Integer, byte[]>> it = _textureImageData.entrySet().iterator();
      int counter = 0;
      while (it.hasNext()) {
        Map.Entry<Integer, byte[]> pairs = it.next();
        int appID = pairs.getKey();
        byte[] imageData = pairs.getValue();
        // decode the PNG data into an image
        Bitmap image = ATDroidImageUtil.generateImageFromPNGBytes(imageData);
        if (image != null) {
          int realTxtID = generateTextureByImage(gl, image);
          _txtIDImageMap.put(realTxtID, image);
          appIDs[counter] = appID;
          realIDs[counter] = realTxtID; 
          counter++;
        }
      }
      // Both arrays are sized to the full map, so a failed decode would leave unused zero slots at
      // the end; in that case no IDs are sent, and the textures that were already made stay in
      // _txtIDImageMap.
      if (counter == size) {
        // Update the texture IDs back to C++
        NativeBridge.instance().doUpdateTextureIDsToNative(appIDs, realIDs);
      }
      // The cache is dropped whether or not the IDs were sent, so a failed batch is not tried
      // again.
      _textureImageData.clear();
      _textureImageData = null;
    }
  }

  /**
   * Push and pop keep the scaling and translation below from leaking into later frames or other
   * drawing.
   */
  public void doRender(GL10 gl) {
    gl.glPushMatrix();
    
    // The axes are drawn before any scaling, so they keep their fixed size; they show when the
    // scene is empty or the showAxis setting is 1.
    if (_worldRenderData.size() <= 0 || _renderEnv.getShowAxis() == 1) {
      // 3d axis
      ATRenderUtils.doRenderingGeometryArray(gl, this, _coordinateAxisRenderData);
    }

    // fit the 3D scene in
    if (_boundingBox != null) {
      // For a longest box side of 10: maxLen is 6 and scalor is 1/6, which becomes about 0.133 in
      // ortho view or about 0.333 in perspective.
      double maxLen = _boundingBox.getMaxLength() * 0.6;
      // Skips scaling for a degenerate box, such as a single point, where dividing by maxLen would
      // blow up.
      if (maxLen > 1e-8) { // > 0
        double scalor = 1.0 / maxLen;
        if (_renderEnv.useOrthoView() == 1) {
          scalor *= 0.8; // 0.5 actually make the model fit int he screen exactly, use 0.8 to add a little bit zoom out for smaller view of completeness
        }
        else {
          scalor *= 2.0; // take care of the scalor to match with the frustum setting
        }
        gl.glScalef((float) scalor, (float) scalor, (float) scalor);
      }

      // move the scene center to the origin
      ATPoint3D center = _boundingBox.getCenter();
      // In GL's fixed pipeline the last matrix call acts on vertices first, so points are moved so
      // the box centre sits at the origin and only then scaled.
      gl.glTranslatef((float) (-center._x), (float) (-center._y), (float) (-center._z));
    }

    // The outline is drawn after the transforms, so it lines up with the scene.
    if (_boundingBoxRenderData != null && _renderEnv.getShowBoundingBox()) {
      ATRenderUtils.doRenderingGeometryArray(gl, this, _boundingBoxRenderData);
    }

    // Deleting needs the GL context too, so textures of a cleared scene are deleted here.
    synchronized (_texturesToDelete) {
      for (int[] textures : _texturesToDelete) {
        gl.glDeleteTextures(1, textures, 0);
      }
      _texturesToDelete.clear();
    }

    // Runs before the world data is drawn, so the real texture IDs have already been sent to
    // native when this frame draws.
    if (_textureImageData != null) {
      processCachedTextureImage(gl);
    }

    ATRenderUtils.doRenderingArray(gl, this, _worldRenderData);
    gl.glPopMatrix();
  }

  /**
   * Adds the entity's render data and widens the box, but leaves the outline as it was;
   * addModelEntityAndRefreshScene also rebuilds it, and addModelEntityList does not.
   */
  public void addModelEntity(ATModelEntity entity) {
    _modelData.add(entity);
    List<ATRenderData> renderData = entity.getRenderData();
    addRenderDataList(renderData);
  }

  public void addModelEntityAndRefreshScene(ATModelEntity entity) {
    if (entity != null) {
      addModelEntity(entity);
      updateSceneArtifacts();
    }
  }

  public void addModelEntityList(List<ATModelEntity> entities) {
    if (entities != null) {
      for (int i = 0; i < entities.size(); i++) {
        addModelEntity(entities.get(i));
      }
    }
  }

  public List<ATModelEntity> getModelData() {
    return _modelData;
  }

  /**
   * Linear search that returns the first entity with a matching ID, or null when there is none.
   */
  public ATModelEntity findModelEntityByID(int eid) {
    if (_modelData != null) {
      for (int i = 0; i < _modelData.size(); i++) {
        ATModelEntity entity = _modelData.get(i);
        if (entity.getEntityID() == eid) {
          return entity;
        }
      }
    }
    else {
      return null;
    }

    return null;
  }

  /**
   * Removes the entity's render data from the world list, and its native entity from the native
   * scene, and then rebuilds the box, since removal can shrink it.
   */
  public void deleteModelEntity(ATModelEntity entity) {
    List<ATRenderData> rds = entity.getRenderData();
    if (rds != null) {
      for (int i = 0; i < rds.size(); i++) {
        _worldRenderData.remove(rds.get(i));
        // Each native wrapper also releases its native data once it has been taken out of the
        // world list.
        if (rds.get(i) instanceof ATRenderNativeWrapper) {
          ((ATRenderNativeWrapper) rds.get(i)).clearNativeData();
        }
      }
    }
    _modelData.remove(entity);
    refreshBoundingBox();
  }

  /**
   * Textures are pushed to native first so that the native save can write them with the model.
   */
  public int saveModelToFile(String filePath) {
    updateTextureImageToNative();
    return NativeBridge.instance().doSaveModelToFile(filePath);
  }

  /**
   * Takes the entity's old items out of the world list, calls removeRenderData, then adds whatever
   * getRenderData returns afterwards. The box is only widened, never rebuilt, here.
   */
  public void refreshModelEntityRenderingData(ATModelEntity entity) {
    // Clear the previous data first
    List<ATRenderData> rds = entity.getRenderData();
    if (rds != null) {
      for (int i = 0; i < rds.size(); i++) {
        _worldRenderData.remove(rds.get(i));
      }
    }
    entity.removeRenderData();
    List<ATRenderData> renderData = entity.getRenderData();
    addRenderDataList(renderData);
  }

  /**
   * Widens the box but does not rebuild the outline; call refreshBoundingBox or load through
   * loadFileByExtension to get it updated.
   */
  public void addRenderData(ATRenderData rd) {
    _worldRenderData.add(rd);
    updateBoundingBoxByRenderData(rd);
  }

  public void addRenderDataList(List<ATRenderData> rds) {
    if (rds != null) {
      for (int i = 0; i < rds.size(); i++) {
        addRenderData(rds.get(i));
      }
    }
  }

  /**
   * Hands the triangles to NativeBridge along with this scene instead of building Java render
   * data.
   */
  public void addTriangleListToNative(TriangleList dl, ATAppearance app) {
    NativeBridge.instance().addTriangleListToNative(this, dl, app);
  }

  /**
   * Nothing is added when the factory returns null; an appearance is applied only when one is
   * given, otherwise the factory's default stays.
   */
  public void addTriangleList(TriangleList dl, ATAppearance app) {
    ATRenderData rd = ATRenderDataFactory.generateRenderDataForTriangleList(dl);
    if (rd != null) {
      if (app != null) {
        rd.setAppearance(app);
      }
      addRenderData(rd);
    }
  }

  public void addLineList(LineList dl, ATAppearance app) {
    ATRenderData rd = ATRenderDataFactory.generateRenderDataForLines(dl);
    if (rd != null) {
      if (app != null) {
        rd.setAppearance(app);
      }
      addRenderData(rd);
    }
  }

  /**
   * dl must not be null, since its coordinates are read before any check.
   */
  public void addPointList(PointList dl, ATAppearance app) {
    ATRenderData rd = ATRenderDataFactory.generateRenderDataForPoints(dl.getXYZs());
    if (rd != null) {
      if (app != null) {
        rd.setAppearance(app);
      }
      addRenderData(rd);
    }
  }

  /**
   * Builds icosphere triangles at the given centre and radius with quality passed straight
   * through, then adds them as one triangle list.
   */
  public void addSphere(double x, double y, double z, double radius, int quality, ATAppearance app) {
    float[] vxyzs = IcoSphereCreator.createSphereAt(x, y, z, radius, quality);
    if (vxyzs != null) {
      TriangleList tl = new TriangleList();
      tl.setSimpleTriangleXYZs(vxyzs);
      addTriangleList(tl, app);
    }
  }

  private void prepareBeforeLoading() {
    if (_defaultRenderingColor != null) {
      NativeBridge.instance().doSetDefaultRenderingColor(_defaultRenderingColor.getRed(), _defaultRenderingColor.getGreen(), _defaultRenderingColor.getBlue());
    }
  }

  /**
   * Extensions the Java loader supports are tried there first; a negative result falls through to
   * the native loader. For "atd" files the texture images are then fetched from native and turned
   * into GL textures on the next doRender.
   */
  private int doRealLoading(String filePath, String ext) {
    prepareBeforeLoading(); // update default settings before loading

    int rnt = 0;
    if (AT3DDataLoader.canLoad(ext)) {
      rnt = AT3DDataLoader.load3DFile(filePath, this);
      if (rnt >= 0) {
        return rnt;
      }
    }

    rnt = NativeBridge.instance().load3DFile(filePath, this, null);
    if (ext != null && ext.equalsIgnoreCase("atd")) {
      _textureImageData = NativeBridge.instance().doGetTextureImageFromNative();
    }

    return rnt;
  }

  /**
   * Rebuilds the white 12-edge outline from the current box, or drops it when the box is null.
   */
  private void updateSceneArtifacts() {
    if (_boundingBox != null) {
      float[] xyzs = _boundingBox.getEdges();
      ATRenderData rd = new ATRenderLineList(xyzs);
      rd.getAppearance().setColor(1.0f, 1.0f, 1.0f);
      _boundingBoxRenderData = new ArrayList<ATRenderData>();
      _boundingBoxRenderData.add(rd);
    }
    else {
      _boundingBoxRenderData = null;
    }
  }

  /**
   * Returns -1 for a null path or a path with no extension; otherwise the loader's result, with
   * the outline refreshed either way.
   */
  public int loadFileByExtension(String filePath) {
    int rnt = -1;
    // Load data into scene graph
    if (filePath != null) {
      String ext = ATFileUtil.getFileExtension(filePath);
      if (ext != null) {
        rnt = doRealLoading(filePath, ext);
        updateSceneArtifacts();
      }
    }
    return rnt;
  }

  /**
   * Recolours every item on the Java side, then asks native to change its appearance to the same
   * colour.
   */
  public void pushColorToScene(float r, float g, float b) {
    if (_worldRenderData != null) {
      for (int i = 0; i < _worldRenderData.size(); i++) {
        ATRenderData rd = _worldRenderData.get(i);
        rd.getAppearance().setColor(r, g, b);
      }
      NativeBridge.instance().doChangeAppearance(r, g, b);
    }
  }

  public void setDefaultRenderingColor(float r, float g, float b) {
    _defaultRenderingColor = new ATColor(r, g, b);
  }

  public ATAppearance generateDefaultAppearance() {
    ATAppearance app = new ATAppearance();
    app.setColor(_defaultRenderingColor.getRed(), _defaultRenderingColor.getGreen(), _defaultRenderingColor.getBlue());
    return app;
  }

  public void flipWireframeMode() {
    if (_worldRenderData != null) {
      for (int i = 0; i < _worldRenderData.size(); i++) {
        ATRenderData rd = _worldRenderData.get(i);
        rd.getAppearance().flipRenderingDisplayMode();
      }
    }
  }

  /**
   * Uses the first render item's colour as the scene colour, or orange (1, 0.5, 0) when the scene
   * is empty.
   */
  public int getSceneMajorColor() {
    int defcolor = ATColorUtil.getIntARGBFromFloatRGB(1.0f, 0.5f, 0.0f);
    if (_worldRenderData != null && _worldRenderData.size() > 0) {
      float red = _worldRenderData.get(0).getAppearance().getRed();
      float green = _worldRenderData.get(0).getAppearance().getGreen();
      float blue = _worldRenderData.get(0).getAppearance().getBlue();
      defcolor = ATColorUtil.getIntARGBFromFloatRGB(red, green, blue);
    }
    return defcolor;
  }
  
  /**
   * Numbered from the count of render items, so a scene with 3 items gives "part_4".
   */
  public String generateDefaultNewPartName(int entityType) {
    return "part_" + (_worldRenderData.size() + 1);
  }

  public void loadBlankScreenData() {
  }

  /**
   * GL names cannot be deleted here without a GL context, so they are queued for doRender to
   * delete. App IDs still at -1 are skipped, since they have no GL texture yet.
   */
  private void clearTexture() {
    if (_txtNameIDMap.size() > 0) {
      Iterator<Map.Entry<String, Integer>> it = _txtNameIDMap.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Integer> pairs = it.next();
        int txtID = pairs.getValue();
        int[] textures = new int[1];
        textures[0] = txtID;
        _texturesToDelete.add(textures);
      }
    }
    _txtNameIDMap.clear();
    // Textures made for app IDs are GL textures too.
    for (int realID : _txtAppRealIDMap.values()) {
      if (realID >= 0) {
        _texturesToDelete.add(new int[] { realID });
      }
    }
    _txtAppRealIDMap.clear();
    if (_txtIDImageMap.size() > 0) {
      Iterator<Map.Entry<Integer,Bitmap>> it = _txtIDImageMap.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<Integer,Bitmap> pairs = it.next();
        Bitmap image = pairs.getValue();
        image.recycle();
      }
    }
    _txtIDImageMap.clear();
  }

  /**
   * Native data is cleared first, then the Java model, render and texture state, the system colour
   * index, the box and its outline.
   */
  public void clearScene() {
    NativeBridge.instance().doClearScene();

    _modelData.clear();
    _worldRenderData.clear();
    clearTexture();

    ATAppearance.resetSystemColorIndex();

    _boundingBox = null;
    _boundingBoxRenderData = null;
  }
}
