/*
 * Shows the shared play queue, MainActivity.playingList, as draggable rows and keeps that list in
 * step with what the user does on screen. onCreate first builds the click listeners and then one
 * SongCell per queued song, handing every cell those same listeners. A drop rebuilds the whole
 * shared list from the new row order. A remove deletes the same index from both the rows and the
 * list, and a row tap sets the active song and broadcasts a play action. A banner ad loads unless
 * ads were removed, and the ad view follows the activity's pause, resume and destroy.
 */
package com.zenvolio.app.freemusic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.adapter.SongCell;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.zenvolio.app.freemusic.view.CustomActionBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.behavior.DragAndDropCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayingListActivity extends AppCompatActivity {
    private SimpleRecyclerView mRecyclerView;
    private CustomActionBar mCustomActionBar;
    private ImageView mImgBackground;
    protected DisplayImageOptions displayOptions;
    private AdView mAdView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Depends on mImgBackground and displayOptions, so it must run after onCreate has set both.
     * The fade-in starts only once the bitmap has arrived, so a failed load gets no animation.
     */
    protected void loadBackgroundImage() {
        String imgUrl = "https://c1.staticflickr.com/3/2805/33379356573_013e4fe419_c_d.jpg";
        ImageLoader.getInstance().displayImage(imgUrl, mImgBackground, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Animation anim = AnimationUtils.loadAnimation(AppApplication.applicationContext, R.anim.fade_in);
                mImgBackground.setAnimation(anim);
                anim.start();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the window is set up without full-screen mode from the
        // start.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_list);

        // Disk caching lets later visits reuse the background without downloading it again, and
        // EXIF orientation is honoured. RGB_565 stores each pixel in 2 bytes instead of 4, halving
        // bitmap memory at the cost of transparency.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mImgBackground = (ImageView) findViewById(R.id.background);
        loadBackgroundImage();

        mRecyclerView = (SimpleRecyclerView) findViewById(R.id.linearRecyclerView);
        // By the time of a drop the cells are already in their new order, so the shared list is
        // cleared and refilled from them one by one. For example, dragging the last of A, B, C to
        // the top leaves the queue as C, A, B.
        DragAndDropCallback dragAndDropCallback = new DragAndDropCallback<Song>() {
            @Override
            public void onCellDropped(SimpleRecyclerView simpleRecyclerView, View dropView, Song dropSong, int fromPosition, int toPosition) {
                if (MainActivity.playingList == null)
                    return;
                MainActivity.playingList.clear();
                for (int i = 0; i < mRecyclerView.getItemCount(); i++) {
                    Song song = (Song) mRecyclerView.getCell(i).getItem();
                    MainActivity.playingList.add(song);
                }
            }
        };
        // The id names the drag handle inside each row layout.
        mRecyclerView.enableDragAndDrop(R.id.imgDrag, dragAndDropCallback);

        mCustomActionBar = (CustomActionBar) findViewById(R.id.customActionBar);
        // The shared action bar is repurposed here: search is hidden, and the menu icon becomes a
        // back arrow that closes the activity.
        mCustomActionBar.mImgSearch.setVisibility(View.GONE);
        mCustomActionBar.mImgMenu.setImageResource(R.drawable.ic_back);

        mCustomActionBar.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCustomActionBar.mTvTitle.setText(R.string.play_queue);

        // Built before the cells below because each SongCell receives this listener when it is
        // created. Assigning it after the loop would hand every cell a null listener.
        mOnRemoveSongClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.playingList == null)
                    return;
                // The row's place now, after any drag or earlier removal. The same index is removed
                // from the view and from the shared list so the two stay in step.
                int pos = mRecyclerView.getChildAdapterPosition(mRecyclerView.findContainingItemView(v));
                mRecyclerView.removeCell(pos);
                MainActivity.playingList.remove(pos);
                // Rebinds every remaining row once both removals are done.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        };

        // Plays the tapped song unless its position already equals the selected one, so tapping
        // the song that is playing does not restart it.
        mOnClickedItemView = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's place now, as for the remove listener.
                final int position = mRecyclerView.getChildAdapterPosition(v);
                final Song item = (Song) v.getTag(R.id.TAG_CLICKED_SONG_OBJECT);
                if (MainActivity.getSelectedPos() == position) {
                    return;
                }
                // The shared active song and selected id are set before the broadcast, so both the
                // receiver and the redraw below read the new song.
                MainActivity.activeSong = item;
                MainActivity.selectedSongId = item.id;
                Intent intent = new Intent(Consts.Actions.ACTION_USER_PLAY);
                intent.putExtra(Consts.Keys.KEY_SONG, MainActivity.activeSong);
                sendBroadcast(intent);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        };

        // i is only the starting index of each cell; the listeners read the live position instead,
        // because drags and removals change it.
        if (MainActivity.playingList != null)
            for (int i = 0; i < MainActivity.playingList.size(); i++) {
                SongCell songCell = new SongCell(MainActivity.playingList.get(i), mOnRemoveSongClicked, i, mOnClickedItemView);
                mRecyclerView.addCell(songCell);
            }
        // When ads were removed, mAdView stays null, which is what the lifecycle methods below
        // check for. Otherwise the ad view is shown on a successful load and hidden on failure.
        if (!SharePrefsUtil.getRemoveAdsStatus()) {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            mAdView.loadAd(adRequest.build());
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // With ads removed there is nothing to release; otherwise the ad is destroyed before the
        // superclass tears down the activity.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed after it, mirroring the
        // activity's own pause and resume order.
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    /**
     * Assigned in onCreate and handed to every SongCell, so all rows share these two listeners.
     */
    private View.OnClickListener mOnRemoveSongClicked;
    private View.OnClickListener mOnClickedItemView;
}
