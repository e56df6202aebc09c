/*
 * Builds line render data for arrows and for a set of three coloured coordinate axes, and renders
 * a list of render data item by item. generateRenderDataForCoordinateAxes calls
 * generateRenderDataForArrow once per axis and then sets a colour on each result. The two list
 * renderers skip a null list or null entries, and differ only in calling doRender or
 * doRenderGeometry.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.math.ATMathUtils;
import com.ixdavio.common.math.ATPoint3D;
import com.ixdavio.common.math.ATVector3D;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ATRenderUtils {
    /**
     * Returns five line segments as pairs of points: the shaft from startPt to the tip, then four
     * head strokes from the tip. Each stroke ends 0.2 * len back along dirs[2] and 0.06 * len out
     * along dirs[0] or dirs[1], one in each sign; for len 10 that is 2 back and 0.6 out.
     */
    public static ATRenderData generateRenderDataForArrow(ATPoint3D startPt, ATVector3D dir, double len) {
        ATPoint3D endPt = startPt.addAlongVec(dir, len);
        ATVector3D[] dirs = ATMathUtils.generateCoordinateSystemByNormal(dir);
        ATVector3D ref = dirs[0];
        ATVector3D ref2 = dirs[1];
        ATVector3D nor = dirs[2];

        double anl = 0.2 * len;
        double arl = 0.06 * len;
        ATPoint3D arrowEnd1 = endPt.addAlongVec(nor, -anl).addAlongVec(ref, arl);
        ATPoint3D arrowEnd2 = endPt.addAlongVec(nor, -anl).addAlongVec(ref, -arl);
        ATPoint3D arrowEnd3 = endPt.addAlongVec(nor, -anl).addAlongVec(ref2, arl);
        ATPoint3D arrowEnd4 = endPt.addAlongVec(nor, -anl).addAlongVec(ref2, -arl);

        // The tip is repeated before every head end because each pair of points is drawn as its
        // own segment.
        return ATRenderDataFactory.generateRenderDataForLines(
                new float[] {(float)startPt._x, (float)startPt._y, (float)startPt._z
                        , (float)endPt._x, (float)endPt._y, (float)endPt._z
                        , (float)endPt._x, (float)endPt._y, (float)endPt._z
                        , (float)arrowEnd1._x, (float)arrowEnd1._y, (float)arrowEnd1._z
                        , (float)endPt._x, (float)endPt._y, (float)endPt._z
                        , (float)arrowEnd2._x, (float)arrowEnd2._y, (float)arrowEnd2._z
                        , (float)endPt._x, (float)endPt._y, (float)endPt._z
                        , (float)arrowEnd3._x, (float)arrowEnd3._y, (float)arrowEnd3._z
                        , (float)endPt._x, (float)endPt._y, (float)endPt._z
                        , (float)arrowEnd4._x, (float)arrowEnd4._y, (float)arrowEnd4._z});
    }

    /**
     * The list holds the x, y and z arrows in that order, coloured red, green and blue, each
     * axisLen long from center.
     */
    public static List<ATRenderData> generateRenderDataForCoordinateAxes(ATPoint3D center, float axisLen) {
        List<ATRenderData> rnt = new ArrayList<>();

        ATVector3D xVec = new ATVector3D(1, 0, 0);
        ATVector3D yVec = new ATVector3D(0, 1, 0);
        ATVector3D zVec = new ATVector3D(0, 0, 1);

        ATRenderData xAxis = ATRenderUtils.generateRenderDataForArrow(center, xVec, axisLen);
        ATRenderData yAxis = ATRenderUtils.generateRenderDataForArrow(center, yVec, axisLen);
        ATRenderData zAxis = ATRenderUtils.generateRenderDataForArrow(center, zVec, axisLen);

        xAxis.getAppearance().setColor(1, 0, 0);
        yAxis.getAppearance().setColor(0, 1, 0);
        zAxis.getAppearance().setColor(0, 0, 1);

        rnt.add(xAxis);
        rnt.add(yAxis);
        rnt.add(zAxis);

        return rnt;
    }

    /**
     * Renders in list order, calling doRender on each item.
     */
    public static void doRenderingArray(GL10 gl, ATSceneGraph scene, List<ATRenderData> rds) {
        if (rds != null) {
            for (int i = 0; i < rds.size(); i++) {
                ATRenderData rd = rds.get(i);
                if (rd != null) {
                    rd.doRender(gl, scene);
                }
            }
        }
    }

    /**
     * Same as doRenderingArray, but calls doRenderGeometry on each item.
     */
    public static void doRenderingGeometryArray(GL10 gl, ATSceneGraph scene, List<ATRenderData> rds) {
        if (rds != null) {
            for (int i = 0; i < rds.size(); i++) {
                ATRenderData rd = rds.get(i);
                if (rd != null) {
                    rd.doRenderGeometry(gl, scene);
                }
            }
        }
    }
}
