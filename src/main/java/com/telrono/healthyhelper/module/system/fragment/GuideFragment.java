/*
 * Shows one guide page: the image picked by position, plus an enter button that appears only on
 * the last page. A click on that button asks the hosting GuideActivity to go home. newInstance
 * sets the position. When the system recreates the fragment, it does not call newInstance, so
 * onSaveInstanceState stores the position under "position_key" and onCreate restores it; without
 * this the field would fall back to 0.
 */
package com.telrono.healthyhelper.module.system.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.system.GuideActivity;

public class GuideFragment extends Fragment implements OnClickListener {

    private int position;
    private static int[] guideImages = new int[] {
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
            R.drawable.guide_4,
    };

    /**
     * The position is set on the field directly, not in the arguments, so only the saved-state
     * round trip keeps it across recreation.
     */
    public static GuideFragment newInstance(int position) {
        GuideFragment fragment = new GuideFragment();
        fragment.position = position;
        return fragment;
    }

    /**
     * Only the enter button is wired to this listener. The call is skipped when the host is not a
     * GuideActivity.
     */
    @Override
    public void onClick(View v) {
        // the old version's guide shows these pages too: it has gone home on reaching the last page
        if (getActivity() instanceof GuideActivity) ((GuideActivity)getActivity()).enterHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when newInstance has already set the position.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("position_key")) {
                position = savedInstanceState.getInt("position_key");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_guide, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // position must lie from 0 to 3, or this index is out of bounds.
        image.setImageResource(guideImages[position]);
        Button enter = (Button) view.findViewById(R.id.enter);
        enter.setOnClickListener(this);
        // the enter button only shows on the last page
        if ((position + 1) == guideImages.length) {
            enter.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one that onCreate reads back.
        outState.putInt("position_key", position);
    }
}
