// Stand-in: the support Fragment under the shrunk name the sticker and tilt screens extend.
package android.support.v4.a;

public class k extends android.support.v4.app.Fragment {
}
