/*
 * Shows one image in its own fragment: newInstance stores the URL in the arguments bundle, and
 * onCreateView inflates the data-bound layout and has Glide load that URL into the binding's image
 * view.
 */
package com.example.lxhz.common;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.lxhz.R;
import com.example.lxhz.databinding.FragmentPhotoBinding;

/**
 * Shows the image at the URL it was made with (PhotoPreviewActivity's page), loaded with Glide.
 */
public class PhotoFragment extends Fragment {
    private static final String ARG_URL = "url";

    /**
     * Keeping the URL in the arguments rather than in a field lets it survive the system
     * recreating the fragment.
     */
    public static PhotoFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentPhotoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false);
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString(ARG_URL)).into(binding.ivPhoto);
        return binding.getRoot();
    }
}
