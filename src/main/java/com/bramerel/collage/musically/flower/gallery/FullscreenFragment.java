/*
 * Shows gallery images one per page in a swipeable pager. It starts at the position that
 * newInstance stored in the fragment arguments, together with the item list under "data". The
 * on-screen back button and goBack both remove the fragment with a transaction.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.snappy.photo.filter.stickers.effect.R;

import java.util.ArrayList;

public class FullscreenFragment extends Fragment {

    /**
     * The list and position go into the arguments Bundle, so the fragment can be rebuilt from them
     * if it is recreated.
     */
    public static FullscreenFragment newInstance(ArrayList<GalleryItem> items, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", items);
        bundle.putInt("position", position);
        FullscreenFragment fragment = new FullscreenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);

        ViewPager vpgImg = (ViewPager) view.findViewById(R.id.vpg_fullscreen_img);
        ImageButton imbBack = (ImageButton) view.findViewById(R.id.imb_fullscreen_back);

        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        Bundle bundle = getArguments();
        // Without arguments the pager gets no adapter and stays empty.
        if (bundle != null) {
            int position = bundle.getInt("position");
            ArrayList<GalleryItem> galleryItems = bundle.getParcelableArrayList("data");
            vpgImg.setAdapter(new FullscreenPagerAdapter(getActivity(), galleryItems));
            vpgImg.setCurrentItem(position);
        }
        return view;
    }

    public void goBack() {
        // commit schedules the removal rather than running it immediately.
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }
}
