/*
 * Static helpers that build and update 4x4 view matrices stored as 16-element double arrays, plus
 * a jReality MatrixBuilder for preset viewpoints. Mouse-drag deltas become either a rotation or a
 * translation in the screen plane. Each is built in a scratch identity matrix and multiplied into
 * the caller's viewMatrix in place through ATMath3D.matrix_multi. setViewByDirection resets the
 * matrix to identity and then composes preset degree rotations through
 * applyViewRotationByAngleInDegree.
 */
package com.ixdavio.common.at3d.view;

import com.ixdavio.common.math.ATMath3D;
import com.ixdavio.common.math.ATVector3D;

import jreality.math.MatrixBuilder;

public class ATViewUtils {

	/**
	 * Select how a drag rotates: about the axis perpendicular to the drag, or locked to the X, Y
	 * or Z axis.
	 */
	public static final int ROTATE_MODE_NORMAL = 0;
	public static final int ROTATE_MODE_X_AXIS = 1;
	public static final int ROTATE_MODE_Y_AXIS = 2;
	public static final int ROTATE_MODE_Z_AXIS = 3;

	public static final int VIEW_3D_FROM_XYZ = 0;
	public static final int VIEW_3D_FROM_TOP = 1;
	public static final int VIEW_3D_FROM_BOTTOM = 2;
	public static final int VIEW_3D_FROM_LEFT = 3;
	public static final int VIEW_3D_FROM_RIGHT = 4;
	public static final int VIEW_3D_FROM_FRONT = 5;
	public static final int VIEW_3D_FROM_BACK = 6;

	/**
	 * Returns a fresh builder each call; VIEW_3D_FROM_BACK, VIEW_3D_FROM_XYZ and unknown codes all
	 * fall to the default and give the identity.
	 */
	public static MatrixBuilder buildViewMatrix(int viewFrom) {
		MatrixBuilder mb = MatrixBuilder.euclidean();

		switch (viewFrom) {
		case VIEW_3D_FROM_TOP:
			mb.rotateZ(Math.PI);
			mb.rotateX(Math.PI);
			break;
		case VIEW_3D_FROM_BOTTOM:
			mb.rotateZ(-0.5 * Math.PI);
			mb.rotateX(0.5 * Math.PI);
			break;
		case VIEW_3D_FROM_LEFT:
			mb.rotateZ(0.5 * Math.PI);
			mb.rotateX(0.5 * Math.PI);
			break;
		case VIEW_3D_FROM_RIGHT:
			mb.rotateX(0.5 * Math.PI);
			break;
		case VIEW_3D_FROM_FRONT:
			mb.rotateZ(Math.PI);
			mb.rotateX(0.5 * Math.PI);
			break;
		default:
			break;
		}

		return mb;
	}

	public static void applyViewRotationByDeltaXY(double deltax, double deltay,
			int rotationMode, double[] viewMatrix) {
		// Skips negligible drags so the axis built below never has near-zero length when
		// normalized.
		if (Math.abs(deltax) < 1e-05
				&& Math.abs(deltay) < 1e-05)
			return;

		// Axis perpendicular to the drag in the screen plane; a drag of deltax=100, deltay=0 gives
		// (0, -100, 0), normalized to (0, -1, 0).
		ATVector3D axis = new ATVector3D(-deltay, -deltax, 0);
		axis.normalize();

		if (rotationMode == ROTATE_MODE_X_AXIS) {
			// In axis-locked modes only the sign of deltax+deltay picks the direction; for example
			// deltax=3, deltay=-5 sums to -2 and gives the negative axis.
			if (deltax + deltay > 0) {
				axis.setValue(1, 0, 0);
			} else {
				axis.setValue(-1, 0, 0);
			}
		} else if (rotationMode == ROTATE_MODE_Y_AXIS) {
			if (deltax + deltay > 0) {
				axis.setValue(0, 1, 0);
			} else {
				axis.setValue(0, -1, 0);
			}
		} else if (rotationMode == ROTATE_MODE_Z_AXIS) {
			if (deltax + deltay > 0) {
				axis.setValue(0, 0, 1);
			} else {
				axis.setValue(0, 0, -1);
			}
		}

		ATVector3D movedir = new ATVector3D(deltax, -deltay, 0);
		// Every 200 units of drag length is 180 degrees, so a 100-unit drag rotates 90 degrees;
		// the angle uses the full drag length even in axis-locked modes.
		double angInDegree = movedir.length() / 200 * 180;
		double[] tmatrix = new double[16];
		ATMath3D.matrix_unitfy(tmatrix, 4);
		double[] daxis = { axis.getX(), axis.getY(), axis.getZ() };
		ATMath3D.matrix_rot_any(tmatrix, daxis, angInDegree);
		ATMath3D.matrix_multi(viewMatrix, tmatrix, viewMatrix, 4, 4, 4);
	}

	public static void applyViewRotationByAngleInDegree(double rotx,
			double roty, double rotz, double[] viewMatrix) {
		double[] tmatrix = new double[16];
		ATMath3D.matrix_unitfy(tmatrix, 4);

		// Angles within 1e-05 of zero are skipped.
		if (Math.abs(rotx) > 1e-05) {
			double xcsita = Math.cos(Math.PI * rotx / 180.0);
			double xssita = Math.sin(Math.PI * rotx / 180.0);
			ATMath3D.matrix_rotx(tmatrix, xcsita, xssita);
		}

		if (Math.abs(roty) > 1e-05) {
			double ycsita = Math.cos(Math.PI * roty / 180.0);
			double yssita = Math.sin(Math.PI * roty / 180.0);
			ATMath3D.matrix_multi(tmatrix, viewMatrix, viewMatrix, 4, 4, 4);
			ATMath3D.matrix_roty(tmatrix, ycsita, yssita);
		}

		if (Math.abs(rotz) > 1e-05) {
			double zcsita = Math.cos(Math.PI * rotz / 180.0);
			double zssita = Math.sin(Math.PI * rotz / 180.0);
			ATMath3D.matrix_multi(tmatrix, viewMatrix, viewMatrix, 4, 4, 4);
			ATMath3D.matrix_rotz(tmatrix, zcsita, zssita);
		}

		ATMath3D.matrix_multi(viewMatrix, tmatrix, viewMatrix, 4, 4, 4);
	}

	public static void setViewByDirection(int viewCode, double[] viewMatrix) {
		// Shifts the code by one, so viewCode 0 maps to VIEW_3D_FROM_TOP and viewCode 5 to
		// VIEW_3D_FROM_BACK.
		int direction = viewCode + 1;

		// Any previous view is discarded; each preset is composed from identity.
		ATMath3D.matrix_unitfy(viewMatrix, 4);

		if (direction == VIEW_3D_FROM_XYZ || direction == VIEW_3D_FROM_TOP) {
			;
		}

		else if (direction == VIEW_3D_FROM_BOTTOM) {
			applyViewRotationByAngleInDegree(0, 0, 180.0, viewMatrix);
			applyViewRotationByAngleInDegree(180, 0, 0, viewMatrix);
		}

		else if (direction == VIEW_3D_FROM_LEFT) {
			applyViewRotationByAngleInDegree(-90.0, 0, 0, viewMatrix);
			applyViewRotationByAngleInDegree(0, 90.0, 0, viewMatrix);
		}

		else if (direction == VIEW_3D_FROM_RIGHT) {
			applyViewRotationByAngleInDegree(-90.0, 0, 0, viewMatrix);
			applyViewRotationByAngleInDegree(0, -90.0, 0, viewMatrix);
		}

		else if (direction == VIEW_3D_FROM_FRONT) {
			applyViewRotationByAngleInDegree(-90.0, 0, 0, viewMatrix);
		}

		else if (direction == VIEW_3D_FROM_BACK) {
			applyViewRotationByAngleInDegree(90.0, 0, 0, viewMatrix);
			applyViewRotationByAngleInDegree(0, 0, 180, viewMatrix);
		}
	}

	public static void applyViewTranslationByDeltaXY(double deltax,
			double deltay, double[] viewMatrix) {
		if (Math.abs(deltax) < 1e-05
				&& Math.abs(deltay) < 1e-05)
			return;

		double[] tmatrix = new double[16];
		ATMath3D.matrix_unitfy(tmatrix, 4);
		// Z is always zero, so panning stays in the screen plane.
		ATMath3D.matrix_trans(tmatrix, deltax, deltay, 0);

		ATMath3D.matrix_multi(viewMatrix, tmatrix, viewMatrix, 4, 4, 4);
	}
}
