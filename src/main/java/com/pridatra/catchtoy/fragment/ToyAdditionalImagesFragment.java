/*
 * Lists the image strings from the fragment arguments in a vertical RecyclerView through
 * ToyImageAdapter, and reports a pull-down at the top of the list through an optional
 * UpdateListener. A touch listener stores the Y of finger-down and finger-up in fragment fields
 * and recomputes pulledDown on every event. A scroll listener fires onUpdate when scrolling
 * settles at the top with pulledDown set. The two listeners share state only through these
 * fragment fields.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.base.BaseFragment;
import com.pridatra.catchtoy.callback.UpdateListener;
import com.pridatra.catchtoy.widget.ToyImageAdapter;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;

public class ToyAdditionalImagesFragment extends BaseFragment {
    @Bind(R.id.image_recycler_view)
    RecyclerView mImageRecyclerView;

    LinearLayoutManager layoutManager;
    /**
     * Both values survive between gestures; each is overwritten only by the next DOWN or UP event.
     */
    float touchDownY, touchUpY;
    boolean pulledDown;
    UpdateListener listener;

    public static ToyAdditionalImagesFragment newInstance(ArrayList<String> imageList) {
        ToyAdditionalImagesFragment fragment = new ToyAdditionalImagesFragment();
        Bundle arguments = new Bundle(1);
        arguments.putStringArrayList("images", imageList);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additional_info_images, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ArrayList<String> imageList = getArguments().getStringArrayList("images");

        layoutManager = new LinearLayoutManager(getContext());
        mImageRecyclerView.setLayoutManager(layoutManager);
        // Both listeners read and write this fragment's fields, so they must be attached after
        // layoutManager is assigned.
        mImageRecyclerView.addOnScrollListener(new PullDownScrollListener(this));
        mImageRecyclerView.setOnTouchListener(new PullDirectionTouchListener(this));
        mImageRecyclerView.setAdapter(new ToyImageAdapter(imageList));
    }

    static class PullDownScrollListener extends RecyclerView.OnScrollListener {
        PullDownScrollListener(ToyAdditionalImagesFragment fragment) {
            this.fragment = fragment;
        }

        final ToyAdditionalImagesFragment fragment;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int completelyVisibleItemPosition = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
            // All four conditions must hold: the last gesture moved downward, item 0 is fully
            // visible, scrolling has stopped, and canScrollVertically(-1) is false, which means
            // the list cannot move further up.
            if (fragment.pulledDown && completelyVisibleItemPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                if (fragment.listener != null) {
                    fragment.listener.onUpdate();
                }
            }
        }
    }

    static class PullDirectionTouchListener implements View.OnTouchListener {
        PullDirectionTouchListener(ToyAdditionalImagesFragment fragment) {
            this.fragment = fragment;
        }

        final ToyAdditionalImagesFragment fragment;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fragment.touchDownY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    fragment.touchUpY = motionEvent.getY();
                    break;
            }
            // This is recomputed on every event, including MOVE, but only DOWN and UP change the Y
            // values. So after a new DOWN at 300 with the previous UP still at 400, pulledDown
            // reads true until this gesture's own UP. Down at 200 and up at 350 gives 150 > 0,
            // which is true, while down at 350 and up at 200 gives false.
            fragment.pulledDown = fragment.touchUpY - fragment.touchDownY > 0;

            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // normally.
            return false;
        }
    }
}
