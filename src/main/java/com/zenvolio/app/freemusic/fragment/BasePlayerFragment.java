/*
 * Holds the player screen's views and the wiring that subclasses share. A subclass inflates its
 * layout and calls bindViews, which looks up every control and attaches the listener returned by
 * the subclass's getClickListener override. Dialogs open through showDialog, which replaces any
 * dialog already shown under the same tag. The isPaused and isPlaying flags are declared here for
 * subclasses to keep.
 */
package com.zenvolio.app.freemusic.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;

public class BasePlayerFragment extends BaseFragment {

    protected TextView tvTitle;
    protected TextView tvTitle2;
    protected TextView tvAuthor2;
    protected TextView tvInfoPlay;
    protected TextView tvInfoDownload;
    protected TextView tvAuthor;
    protected TextView tvTotalDownload;
    protected TextView tvTotalFavorite;
    protected ImageView imgBgPlayer;
    protected RelativeLayout rlAds;
    protected ImageView imgBgPlayerThumb;
    protected ImageView imgNext;
    protected ImageView imgPlay;
    protected ImageView imgPrev;
    protected ImageView imgShuffle;
    protected ImageView imgRepeatOne;
    protected TextView tvDuration;
    protected TextView tvDurationLeft;
    protected RelativeLayout rlPlaySmall;
    protected ImageView imgPlaySmall;
    protected ImageView imgFavorite;
    protected SeekBar seekBar;
    protected LinearLayout layoutPlayerSongInfo;
    protected RelativeLayout layoutPlayerSmall;
    protected LinearLayout layoutPlayerShowHide;
    protected ProgressBar prgLoading;

    protected View layoutRandom;
    protected View imgTimer;
    protected View imgPlayingList;

    protected boolean isPaused;
    protected boolean isPlaying;

    /**
     * Found under the rlDownload id and, unlike the other views, private, so only bindViews wires
     * it.
     */
    private ImageView imgDownload;

    /**
     * Returns without showing anything when the fragment is not attached, since getActivity is
     * null then.
     */
    protected void showDialog(String tag, DialogFragment newFrag) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        if(getActivity() == null) {
            return;
        }
        // The same fragment manager that show() later commits through is used here, so the removal
        // and the new dialog land in one transaction.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        // Because the transaction is on the back stack, Back or a dismiss pops it, reversing both
        // the removal and the add.
        ft.addToBackStack(null);

        // Create and show the dialog.
        newFrag.show(ft, tag);
    }

    /**
     * Must receive a view inflated from a layout that has every id looked up here: findViewById
     * returns null for a missing id, and the listener calls below would then throw
     * NullPointerException.
     */
    protected void bindViews(View view) {
        imgNext = (ImageView) view.findViewById(R.id.imgNext);
        imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
        imgPrev = (ImageView) view.findViewById(R.id.imgPrev);
        imgRepeatOne = (ImageView) view.findViewById(R.id.imgRepeatOne);
        imgShuffle = (ImageView) view.findViewById(R.id.imgShuff);
        imgDownload = (ImageView) view.findViewById(R.id.rlDownload);
        imgFavorite = (ImageView) view.findViewById(R.id.imgFavorite);
        rlAds = (RelativeLayout) view.findViewById(R.id.rlAds);
        imgBgPlayerThumb = (ImageView) view.findViewById(R.id.imgBgPlayerThumb);
        imgBgPlayer = (ImageView) view.findViewById(R.id.bgPlayer);
        prgLoading = (ProgressBar) view.findViewById(R.id.prgLoading);
        layoutPlayerShowHide = (LinearLayout) view.findViewById(R.id.layoutPlayerShowHide);
        layoutPlayerSongInfo = (LinearLayout) view.findViewById(R.id.layoutPlayerSongInfo);
        layoutPlayerSmall = (RelativeLayout) view.findViewById(R.id.layoutPlayerSmall);
        rlPlaySmall = (RelativeLayout) view.findViewById(R.id.rlPlaySmall);
        imgPlaySmall = (ImageView) view.findViewById(R.id.imgPlaySmall);

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        tvAuthor2 = (TextView) view.findViewById(R.id.tvAuthor2);
        // A TextView set to marquee ellipsizing scrolls only while it is selected, so the title is
        // selected once here.
        if(!tvTitle.isSelected()) {
            tvTitle.setSelected(true);
        }
        tvInfoPlay = (TextView) view.findViewById(R.id.tvInfoPlay);
        tvInfoDownload = (TextView) view.findViewById(R.id.tvInfoDownload);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvDurationLeft = (TextView) view.findViewById(R.id.tvDurationLeft);
        tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
        tvTotalDownload = (TextView) view.findViewById(R.id.tvTotalDownload);
        tvTotalFavorite = (TextView) view.findViewById(R.id.tvTotalFavorite);

        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        layoutRandom = view.findViewById(R.id.layoutRandom);
        imgTimer =  view.findViewById(R.id.imgTimer);
        imgPlayingList = view.findViewById(R.id.imgPlayingList);

        // getClickListener is called once per view. The base version returns null, which leaves
        // each view without a click listener, so clicks do nothing until a subclass overrides it.
        imgBgPlayerThumb.setOnClickListener(getClickListener());
        imgNext.setOnClickListener(getClickListener());
        imgPlay.setOnClickListener(getClickListener());
        imgPlaySmall.setOnClickListener(getClickListener());
        imgPrev.setOnClickListener(getClickListener());
        imgRepeatOne.setOnClickListener(getClickListener());
        imgShuffle.setOnClickListener(getClickListener());
        imgDownload.setOnClickListener(getClickListener());
        imgFavorite.setOnClickListener(getClickListener());
        rlAds.setOnClickListener(getClickListener());
        layoutRandom.setOnClickListener(getClickListener());
        imgTimer.setOnClickListener(getClickListener());
        imgPlayingList.setOnClickListener(getClickListener());
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Override point for the controls' click handling; it must be ready before bindViews runs,
     * since listeners are attached only there.
     */
    protected View.OnClickListener getClickListener() {
        return null;
    }

    /**
     * Casts the host activity, so it throws ClassCastException under any other activity and
     * returns null when the fragment is detached.
     */
    protected MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }
}
