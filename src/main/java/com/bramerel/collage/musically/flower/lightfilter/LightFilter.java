package com.bramerel.collage.musically.flower.lightfilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * One filter's settings, as LightFilterHelper.applyFilter hands them to the native library
 * (src/main/c/lightfilter.c says what each does). A filter file holds key=value lines whose keys
 * are these field names; a curve (lutRed, lutGreen, lutBlue, lutBlack) is a list of x:y points,
 * e.g. lutBlack=0:20,255:235. A missing key keeps the neutral value given here.
 */
public class LightFilter {

    int[] lutRed = identity(), lutGreen = identity(), lutBlue = identity(), lutBlack = identity();
    int brightness, contrast, invert, vignetting, offsetX, offsetY;
    float saturation = 1, temperature, red = 1, green = 1, blue = 1;
    float vignetteSmoothness = 0.5f, vignetteXSize = 1, vignetteYSize = 1, vignetteRadius = 0.5f;
    int plasmaType, plasmaAttachCurve, plasmaBlendMode, plasmaApplyColor;
    float plasmaOpacity = 1, plasmaRadius = 1, plasmaStrength = 1, plasmaMultiplier = 1;

    public float getRadius() {
        return vignetteRadius;
    }

    public static LightFilter fromResource(Context context, int rawId) {
        LightFilter filter = new LightFilter();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId)))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                Field field = LightFilter.class.getDeclaredField(line.substring(0, eq).trim());
                String value = line.substring(eq + 1).trim();
                if (field.getType() == int[].class) {
                    field.set(filter, curve(value));
                } else if (field.getType() == int.class) {
                    field.setInt(filter, Integer.parseInt(value));
                } else {
                    field.setFloat(filter, Float.parseFloat(value));
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Bad filter file " + rawId, e);
        }
        return filter;
    }

    /** The table of a curve such as "0:0,128:150,255:255"; a single point leaves it the identity. */
    static int[] curve(String points) {
        String[] parts = points.split(",");
        CurvePoint[] curve = new CurvePoint[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] xy = parts[i].split(":");
            curve[i] = new CurvePoint(Integer.parseInt(xy[0].trim()), Float.parseFloat(xy[1]));
        }
        int[] table = identity();
        LightFilterHelper.buildCurveLut(curve, table);
        return table;
    }

    static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        return table;
    }
}
