/*
 * Holds a list of light filters read from raw resources and applies one to a bitmap through two
 * native calls from the "lightfilter" library, loaded in the static block. The constructor builds
 * the list once, and applyFilterAt picks a filter by its position in that list. applyFilter passes
 * the same bitmap first to the plasma pass and then to the colour-adjustment pass. buildCurveLut
 * and computeSecondDerivatives turn control points into a 256-entry lookup table along a natural
 * cubic spline; the derivative solver feeds the table builder.
 */
package com.bramerel.collage.musically.flower.lightfilter;

import android.content.Context;
import android.graphics.Bitmap;

import com.snappy.photo.filter.stickers.effect.R;

import java.util.ArrayList;

public class LightFilterHelper {
	static { System.loadLibrary("lightfilter"); }
	ArrayList<LightFilter> filters;
	
	public LightFilterHelper(Context context){
		filters = createFilters(context);
	}

	/**
	 * The index is a position in the order createFilters adds entries; a value outside 0 to 48
	 * makes ArrayList.get throw.
	 */
	public void applyFilterAt(Bitmap bm, int index) {
		applyFilter(bm, filters.get(index));
	}

	public static void applyFilter(Bitmap source, LightFilter lFilter) {
		// Plasma runs before the adjustment, so the adjustment works on whatever the plasma pass
		// leaves in the bitmap.
		renderPlasma2(source,
				lFilter.plasmaType, lFilter.plasmaAttachCurve,
				lFilter.plasmaOpacity, lFilter.plasmaRadius,
				lFilter.plasmaBlendMode, lFilter.plasmaStrength,
				lFilter.plasmaMultiplier, lFilter.plasmaApplyColor);

		int pixelBufferWidth = source.getWidth();
		int pixelBufferHeight = source.getHeight();

		// The last four ints are a rectangle the size of the bitmap, shifted by the filter's
		// offsets; with offsets 10 and 20 on a 100x50 bitmap it is (10, 20) to (110, 70).
		applyAdjustment(source, 
				lFilter.lutBlue, lFilter.lutGreen,
				lFilter.lutRed, lFilter.lutBlack,
				lFilter.brightness, lFilter.contrast,
				lFilter.invert,
				lFilter.saturation, lFilter.temperature,
				lFilter.red, lFilter.green,
				lFilter.blue, lFilter.vignetting,
				lFilter.vignetteSmoothness, lFilter.vignetteXSize,
				lFilter.vignetteYSize,
				lFilter.offsetX, lFilter.offsetY,
				lFilter.offsetX + pixelBufferWidth,
				lFilter.offsetY + pixelBufferHeight,
				lFilter.getRadius());

	}

	/**
	 * List order is the public index scheme for applyFilterAt, so inserting or reordering entries
	 * changes which filter each index selects.
	 */
	public static ArrayList<LightFilter> createFilters(Context context) {
		ArrayList<LightFilter> filters = new ArrayList<>();
		filters.add(LightFilter.fromResource(context, R.raw.autumn));
		filters.add(LightFilter.fromResource(context, R.raw.basic));
		filters.add(LightFilter.fromResource(context, R.raw.cp0));
		filters.add(LightFilter.fromResource(context, R.raw.basicgreen));
		filters.add(LightFilter.fromResource(context, R.raw.basicwarm));
		filters.add(LightFilter.fromResource(context, R.raw.bluehdr));
		filters.add(LightFilter.fromResource(context, R.raw.cporiginal));
		filters.add(LightFilter.fromResource(context, R.raw.pink));
		filters.add(LightFilter.fromResource(context, R.raw.retrox));
		filters.add(LightFilter.fromResource(context, R.raw.cfr));
		filters.add(LightFilter.fromResource(context, R.raw.darkhdr));
		filters.add(LightFilter.fromResource(context, R.raw.deneysel));
		filters.add(LightFilter.fromResource(context, R.raw.depblue));
		filters.add(LightFilter.fromResource(context, R.raw.dx));
		filters.add(LightFilter.fromResource(context, R.raw.bluehdr2));
		filters.add(LightFilter.fromResource(context, R.raw.cmylmz));
		filters.add(LightFilter.fromResource(context, R.raw.pink2));
		filters.add(LightFilter.fromResource(context, R.raw.elegant));
		filters.add(LightFilter.fromResource(context, R.raw.hdrsimple));
		filters.add(LightFilter.fromResource(context, R.raw.retro1));
		filters.add(LightFilter.fromResource(context, R.raw.greenx));
		filters.add(LightFilter.fromResource(context, R.raw.weirdo));
		filters.add(LightFilter.fromResource(context, R.raw.retrosepia));
		filters.add(LightFilter.fromResource(context, R.raw.gangam));
		filters.add(LightFilter.fromResource(context, R.raw.hhdrx));
		filters.add(LightFilter.fromResource(context, R.raw.interest));
		filters.add(LightFilter.fromResource(context, R.raw.nostalgic));
		filters.add(LightFilter.fromResource(context, R.raw.retro4));
		filters.add(LightFilter.fromResource(context, R.raw.vignette));
		filters.add(LightFilter.fromResource(context, R.raw.old1));
		filters.add(LightFilter.fromResource(context, R.raw.old2));
		filters.add(LightFilter.fromResource(context, R.raw.old3));
		filters.add(LightFilter.fromResource(context, R.raw.old4));
		filters.add(LightFilter.fromResource(context, R.raw.old5));
		filters.add(LightFilter.fromResource(context, R.raw.bw));
		filters.add(LightFilter.fromResource(context, R.raw.bw2));
		filters.add(LightFilter.fromResource(context, R.raw.bw3));
		filters.add(LightFilter.fromResource(context, R.raw.bw4));
		filters.add(LightFilter.fromResource(context, R.raw.bw5));
		filters.add(LightFilter.fromResource(context, R.raw.bw6));
		filters.add(LightFilter.fromResource(context, R.raw.bw8));
		filters.add(LightFilter.fromResource(context, R.raw.bw9));
		filters.add(LightFilter.fromResource(context, R.raw.bw10));
		filters.add(LightFilter.fromResource(context, R.raw.us1));
		filters.add(LightFilter.fromResource(context, R.raw.us2));
		filters.add(LightFilter.fromResource(context, R.raw.painty));
		filters.add(LightFilter.fromResource(context, R.raw.paint));
		filters.add(LightFilter.fromResource(context, R.raw.cartt));
		filters.add(LightFilter.fromResource(context, R.raw.acaip));
		return filters;
	}

	/**
	 * Fills array[0..255] with values clamped to 0..255; points need strictly increasing x and
	 * array needs at least 256 slots. With fewer than two points the outer loop never runs and
	 * array is left untouched. Two points (0,0) and (255,255) give zero second derivatives, so the
	 * spline is a straight line and every entry equals its index.
	 */
	public static void buildCurveLut(CurvePoint[] curve, int[] array) {
		double[] deriv = computeSecondDerivatives(curve);
		for(int i = 0; i < curve.length -1; i++) {
			CurvePoint P1 = curve[i];
			CurvePoint P2 = curve[i + 1];

			// Before the first point the table is held flat at that point's y.
			if(i == 0) {
				if(P1.x > 0) {
					for(int j = 0; j < P1.x; j++) {
						if(j < 256) {
							array[j] = Math.round(P1.y);
							if(array[j] < 0) array[j] = 0;
							if(array[j] > 255) array[j] = 255;
						}
					}
				}
			}

			// Standard cubic-spline segment: a linear blend of the two y values plus a correction
			// scaled by the second derivatives at both ends and the squared segment width h.
			for(int j = P1.x; j < P2.x; j++) {
				double t = (double) (j - P1.x) / (double) (P2.x - P1.x);

				double a = 1 - t;
				double b = t;
				double h = P2.x - P1.x;

				double y = a * P1.y + b * P2.y + (h * h / 6.0) * ((a * a * a - a) * deriv[i] + (b * b * b - b) * deriv[i + 1]);
				// Points whose x exceeds 255 still shape the curve but their out-of-range
				// positions are not written.
				if(j < 256) {
					array[j] = (int) Math.round(y);
					if(array[j] < 0) array[j] = 0;
					if(array[j] > 255) array[j] = 255;
				}
			}

			// After the last point the table is held flat at that point's y, up to index 255.
			if(i == curve.length - 2) {
				if(P2.x <= 255) {
					for(int j = P2.x; j < 256; j++) {
						if(j < 256) {
							array[j] = Math.round(P2.y);
							if(array[j] < 0) array[j] = 0;
							if(array[j] > 255) array[j] = 255;
						}
					}
				}
			}
		}
	}

	/**
	 * Solves the tridiagonal system for the second derivatives of a natural cubic spline
	 * through the given points.
	 */
	public static double[] computeSecondDerivatives(CurvePoint... points) {
		// Each row stores the sub-diagonal, diagonal and super-diagonal of a tridiagonal system in
		// columns 0, 1 and 2. An empty points array fails on the first row access.
		double[][] matrix = new double[points.length][3];
		double[] result = new double[points.length];

		{
			// First and last rows are the identity with a zero right-hand side, which pins the end
			// second derivatives to zero.
			matrix[0][1] = 1;
		}
		for (int i = 1; i < points.length - 1; i++) {
			CurvePoint P1 = points[i - 1];
			CurvePoint P2 = points[i];
			CurvePoint P3 = points[i + 1];

			matrix[i][0] = (double) (P2.x - P1.x) / 6;
			matrix[i][1] = (double) (P3.x - P1.x) / 3;
			matrix[i][2] = (double) (P3.x - P2.x) / 6;

			result[i] = (P3.y - P2.y) / (P3.x - P2.x) - (P2.y - P1.y) / (P2.x - P1.x);
		}
		{
			matrix[result.length - 1][1] = 1;
		}

		// Forward pass clears the sub-diagonal row by row, carrying the change into the diagonal
		// and right-hand side.
		for (int i = 1; i < result.length; i++) {
			double k = matrix[i][0] / matrix[i - 1][1];
			matrix[i][1] -= k * matrix[i - 1][2];
			matrix[i][0] = 0;
			result[i] -= k * result[i - 1];
		}
		// Backward pass clears the super-diagonal, leaving a diagonal system solved by the
		// division below. For points (0,0), (1,1), (2,0) the middle row is 1/6, 2/3, 1/6 with
		// right side -2, which gives derivatives 0, -3, 0.
		for (int i = result.length - 2; i >= 0; i--) {
			double k = matrix[i][2] / matrix[i + 1][1];
			matrix[i][1] -= k * matrix[i + 1][0];
			matrix[i][2] = 0;
			result[i] -= k * result[i + 1];
		}

		for (int i = 0; i < result.length; i++) {
			result[i] = result[i] / matrix[i][1];
		}

		return result;
	}

	/**
	 * Native entry points; their parameter lists and order must stay in step with the library's
	 * exported functions.
	 */
	static native void applyAdjustment(Bitmap source,
			int[] lutBlue, int[] lutGreen, int[] lutRed, int[] lutBlack,
			int brightness, int contrast, int invert, float saturation,
			float temperature, float red, float green, float blue,
			int vignetting, float vignette_smoothness, float vignette_xsize,
			float vignette_ysize, int x1, int y1, int x2, int y2, float radius);

	static native void renderPlasma2(Bitmap bmp, int type, int attachCurve,
			float opacity, float radius, int blendMode, float strength,
			float multiplier, int applyColor);
}
