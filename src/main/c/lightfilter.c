/* The light filter library behind LightFilterHelper. It reaches the pixels through the Java
 * Bitmap's getPixels and setPixels (ARGB ints), so it runs alike on a device and under
 * Robolectric. Plain C, no intrinsics. */
#include <jni.h>
#include <math.h>

typedef struct {
    int type;        /* 0 none; 1 a glow from the centre; 2 a light leak from the top-left corner; other: waves */
    int blendMode;   /* 0 screen, 1 add, 2 multiply, 3 overlay, 4 normal */
    int applyColor;  /* 0 white light; else the light's colour runs through the hues with its level */
    float opacity;   /* 0..1: how much of the blend replaces the image */
    float radius;    /* the pattern's reach (glow, leak) or wave length, as a share of the shorter side */
    float strength;  /* exponent on the light level: higher keeps the light tighter */
    float multiplier;/* scales the light level (capped at full light) */
} Plasma;

/* renderPlasma2 gets no tables, so attachCurve means: keep the pattern here, and the next
 * applyAdjustment (applyFilter calls it right after) blends it in after its tables, the light
 * passed through the same tables. One UI thread runs the filters. */
static Plasma pending;

static float clamp(float v, float max) { return v < 0 ? 0 : v > max ? max : v; }

static float light(const Plasma *p, int x, int y, int w, int h) {
    float s = (w < h ? w : h) * p->radius, u = x / s, v = y / s, l;
    if (p->type == 1) l = 1 - hypotf(x - w / 2.f, y - h / 2.f) / s;
    else if (p->type == 2) l = 1 - hypotf(x, y) / s;
    else l = (sinf(6.2832f * u) + sinf(6.2832f * v) + sinf(3.1416f * (u + v)) + 3) / 6;
    return clamp(powf(clamp(l, 1), p->strength) * p->multiplier, 1);
}

/* Blends the pattern's light at (x, y) of a w by h image over c (0..255 each); lut: the tables
 * that the light passes through, or NULL. */
static void blend(const Plasma *p, float *c, int x, int y, int w, int h, int (*lut)[256]) {
    float l = light(p, x, y, w, h);
    for (int i = 0; i < 3; i++) {
        float s = 255 * l * (p->applyColor ? 0.5f + 0.5f * cosf(6.2832f * (l + i / 3.f)) : 1);
        if (lut) s = lut[3][lut[i][(int) s]];
        float a = c[i] / 255, b = s / 255, o;
        switch (p->blendMode) {
        case 1: o = a + b; break;
        case 2: o = a * b; break;
        case 3: o = a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b); break;
        case 4: o = b; break;
        default: o = 1 - (1 - a) * (1 - b);
        }
        c[i] = clamp(c[i] + (255 * clamp(o, 1) - c[i]) * p->opacity, 255);
    }
}

static int size(JNIEnv *env, jobject bmp, const char *getter) {
    jclass c = (*env)->GetObjectClass(env, bmp);
    return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, c, getter, "()I"));
}

/* Copies the w by h block at (x, y) from the bitmap into arr, or with put back into the bitmap. */
static void pixels(JNIEnv *env, jobject bmp, jintArray arr, int x, int y, int w, int h, int put) {
    jclass c = (*env)->GetObjectClass(env, bmp);
    jmethodID m = (*env)->GetMethodID(env, c, put ? "setPixels" : "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, m, arr, 0, w, x, y, w, h);
}

/* Filters the block x1..x2 by y1..y2 (ends exclusive), clipped to the bitmap, in this order:
 * the red, green and blue tables (256 entries each), the black (master) table on every channel;
 * brightness: added to each channel; contrast: percent, spreads (or with < 0 narrows) the
 * levels around 128; saturation: 1 keeps the colours, 0 leaves grey (luma); temperature: added
 * to red and taken from blue; red, green, blue: factors on the channels; invert: non-zero turns
 * each level to 255 - level; vignetting: percent by which the corners darken, on an ellipse
 * around the block's centre with half axes vignette_xsize and vignette_ysize times its half
 * width and height, starting at radius (a share of those half axes) and reaching full strength
 * vignette_smoothness further out (0: a hard edge). */
JNIEXPORT void JNICALL Java_com_bramerel_collage_musically_flower_lightfilter_LightFilterHelper_applyAdjustment(
        JNIEnv *env, jclass cls, jobject bmp, jintArray lutBlue, jintArray lutGreen, jintArray lutRed,
        jintArray lutBlack, jint brightness, jint contrast, jint invert, jfloat saturation,
        jfloat temperature, jfloat red, jfloat green, jfloat blue, jint vignetting,
        jfloat vignette_smoothness, jfloat vignette_xsize, jfloat vignette_ysize,
        jint x1, jint y1, jint x2, jint y2, jfloat radius) {
    int bw = size(env, bmp, "getWidth"), bh = size(env, bmp, "getHeight");
    int lut[4][256];
    jintArray tables[4] = {lutRed, lutGreen, lutBlue, lutBlack};
    float factor[3] = {red, green, blue}, cx = (x1 + x2) / 2.f, cy = (y1 + y2) / 2.f;
    float ax = (x2 - x1) / 2.f * vignette_xsize, ay = (y2 - y1) / 2.f * vignette_ysize;
    float k = (100 + contrast) / 100.f;
    int left = x1 < 0 ? 0 : x1, top = y1 < 0 ? 0 : y1;
    int w = (x2 < bw ? x2 : bw) - left, h = (y2 < bh ? y2 : bh) - top;
    for (int i = 0; i < 4; i++) (*env)->GetIntArrayRegion(env, tables[i], 0, 256, lut[i]);
    if (w > 0 && h > 0) {
        jintArray arr = (*env)->NewIntArray(env, w * h);
        pixels(env, bmp, arr, left, top, w, h, 0);
        jint *px = (*env)->GetIntArrayElements(env, arr, NULL);
        for (int y = top; y < top + h; y++) {
            for (int x = left; x < left + w; x++) {
                jint *p = px + (y - top) * w + x - left;
                float c[3], d = hypotf((x + 0.5f - cx) / ax, (y + 0.5f - cy) / ay) - radius;
                float t = vignette_smoothness > 0 ? clamp(d / vignette_smoothness, 1) : d > 0;
                float dark = 1 - vignetting / 100.f * t * t * (3 - 2 * t);
                for (int i = 0; i < 3; i++) c[i] = lut[3][lut[i][(*p >> (16 - 8 * i)) & 255]];
                if (pending.type) blend(&pending, c, x, y, bw, bh, lut);
                for (int i = 0; i < 3; i++) c[i] = (c[i] + brightness - 128) * k + 128;
                float grey = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
                for (int i = 0; i < 3; i++) c[i] = grey + (c[i] - grey) * saturation;
                c[0] += temperature;
                c[2] -= temperature;
                jint out = *p & 0xff000000;
                for (int i = 0; i < 3; i++) {
                    float v = clamp(c[i] * factor[i], 255);
                    out |= (jint) ((invert ? 255 - v : v) * dark + 0.5f) << (16 - 8 * i);
                }
                *p = out;
            }
        }
        (*env)->ReleaseIntArrayElements(env, arr, px, 0);
        pixels(env, bmp, arr, left, top, w, h, 1);
    }
    pending.type = 0;
}

/* Blends a light pattern over the whole bitmap (see Plasma for the parameters); type 0 leaves
 * it alone; attachCurve non-zero hands the pattern to the next applyAdjustment (see pending). */
JNIEXPORT void JNICALL Java_com_bramerel_collage_musically_flower_lightfilter_LightFilterHelper_renderPlasma2(
        JNIEnv *env, jclass cls, jobject bmp, jint type, jint attachCurve, jfloat opacity,
        jfloat radius, jint blendMode, jfloat strength, jfloat multiplier, jint applyColor) {
    Plasma p = {type, blendMode, applyColor, opacity, radius, strength, multiplier};
    int w = size(env, bmp, "getWidth"), h = size(env, bmp, "getHeight");
    if (attachCurve) pending = p;
    if (attachCurve || !type) return;
    jintArray arr = (*env)->NewIntArray(env, w * h);
    pixels(env, bmp, arr, 0, 0, w, h, 0);
    jint *px = (*env)->GetIntArrayElements(env, arr, NULL);
    for (int i = 0; i < w * h; i++) {
        float c[3];
        for (int j = 0; j < 3; j++) c[j] = (px[i] >> (16 - 8 * j)) & 255;
        blend(&p, c, i % w, i / w, w, h, NULL);
        px[i] = (px[i] & 0xff000000) | (jint) (c[0] + 0.5f) << 16 | (jint) (c[1] + 0.5f) << 8 | (jint) (c[2] + 0.5f);
    }
    (*env)->ReleaseIntArrayElements(env, arr, px, 0);
    pixels(env, bmp, arr, 0, 0, w, h, 1);
}
