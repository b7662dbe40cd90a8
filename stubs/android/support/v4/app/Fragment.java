// Stand-in for the support library's Fragment, in the shrunk form the app calls. It extends the
// platform Fragment and routes each platform callback to the single-letter member.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onAttach */
    public void a(Activity activity) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    /** onStart */
    public void c() {
    }

    @Override
    public void onStart() {
        super.onStart();
        c();
    }

    /** setUserVisibleHint */
    public void c(boolean isVisibleToUser) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        c(isVisibleToUser);
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    /** onDestroy */
    public void e() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e();
    }

    /** onSaveInstanceState */
    public void e(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    /** onResume */
    public void s() {
    }

    @Override
    public void onResume() {
        super.onResume();
        s();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final Bundle g() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public final FragmentActivity i() {
        return (FragmentActivity) getActivity();
    }

    public final Resources j() {
        return getResources();
    }

    public final boolean p() {
        return isVisible();
    }

    public View r() {
        return getView();
    }
}
