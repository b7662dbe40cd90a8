// Stand-in for the support library's Fragment: the platform Fragment, whose lifecycle callbacks
// and calls the app uses by their platform names.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
