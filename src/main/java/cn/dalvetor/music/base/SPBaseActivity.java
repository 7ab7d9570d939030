/*
 * Base activity that builds one root constraint layout and keeps a stack of SPBaseFragment screens
 * in it, acting as the Navigator those fragments use to push, replace and pop screens.
 * mStateEnable follows whether a fragment commit is allowed now; when it is not, commits are
 * posted 200 ms later and may lose state. It also decodes JSON string extras with the shared Gson,
 * passes orientation changes to the movie player and permission results to SPPermission, and
 * routes list-item clicks by viewType to the matching screen.
 */
package cn.dalvetor.music.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.dalvetor.music.R;
import cn.dalvetor.music.fragment.SPMoreFragment;
import cn.dalvetor.music.fragment.SPMovieCollectionFragment;
import cn.dalvetor.music.fragment.SPShortListPlayerFragment;
import cn.dalvetor.music.fragment.book.SPBookCollectionFragment;
import cn.dalvetor.music.fragment.book.SPBookNormalFragment;
import cn.dalvetor.music.fragment.book.SPBookPlayerBaseFragment;
import cn.dalvetor.music.fragment.book.SPBookReadFragment;
import cn.dalvetor.music.fragment.music.SPPlaylistFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPPermission;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBanner;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPShortVideoList;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPLoading;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class SPBaseActivity extends FragmentActivity implements SPBaseFragment.Navigator
{
    /**
     * Root container and default fragment host for navigateTo and redirectTo.
     */
    public SPConstraintLayout view;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toasty.Config.getInstance().setToastTypeface(SPUtils.font()).apply();

        view = new SPConstraintLayout(this);
        // A generated id is needed because fragment transactions address their container by id.
        view.setId(View.generateViewId());
        SPUtils.setStatusBarFullTransparent();
        view.setFitsSystemWindows(false);
        setContentView(view);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Tells the movie player the new orientation; the home activity's back handling relies on
        // this to leave fullscreen.
        SPPlayerManager.getMoviePlayer(this).setOrientation(newConfig.orientation);
        SPUtils.updateLocal(this);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for SPPermission's request code are forwarded to it.
        if(requestCode == SPPermission.code) SPPermission.getInstance().getPermission(grantResults);
    }

    @Override protected void onStart()
    {
        super.onStart();
        // Set true in onStart and onResume and false in onSaveInstanceState and onStop, matching
        // when a plain commit is allowed.
        mStateEnable = true;
    }

    @Override protected void onResume()
    {
        SPUtils.updateLocal(this);
        mStateEnable = true;
        super.onResume();
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    @Override protected void onStop()
    {
        mStateEnable = false;
        super.onStop();
    }

    /**
     * Extras are JSON strings decoded with the shared Gson. A missing extra gives a null string,
     * and Gson returns null for it.
     */
    public <T> T getSPExtraData(String name, Class<T> clazz)
    {
        return getSPExtraData(getIntent(), name, clazz);
    }

    public String getSPExtraString(String name)
    {
        return getIntent().getStringExtra(name);

    }

    public <T> T getSPExtraData(Intent intent, String name, Class<T> clazz)
    {
        String str = intent.getStringExtra(name);
        return SPApi.getGson().fromJson(str, clazz);
    }

    @Override public void navigateTo(SPBaseFragment fragment)
    {
        navigateTo(fragment, view);
    }

    /**
     * Adds the fragment on top without hiding or removing the one below, so every earlier screen
     * stays in the manager's list in push order. navigateBack depends on that order.
     */
    @Override public void navigateTo(SPBaseFragment fragment, View view)
    {
        if(view == null)
        {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() > 0)
        {
            // Assumes every fragment in the manager is an SPBaseFragment; the previous top is told
            // it is being covered.
            SPBaseFragment oldFragment = (SPBaseFragment) fragments.get(fragments.size() - 1);
            oldFragment.onHide();
        }

        // Lets the fragment call back into this activity to navigate further.
        fragment.navigator = this;
        transaction.add(view.getId(), fragment);
        if(mStateEnable)
        {
            transaction.commit();
        }
        else
        {
            // Before onStart, for example a navigateTo from a subclass's onCreate, mStateEnable is
            // still false, so the commit runs 200 ms later on the root view with state loss
            // allowed.
            this.view.postDelayed(transaction::commitAllowingStateLoss, 200);
        }
    }

    @Override public void redirectTo(SPBaseFragment fragment)
    {
        redirectTo(fragment, view);
    }

    /**
     * Replace clears every fragment in the container and leaves only this one; the old top gets no
     * onHide.
     */
    @Override public void redirectTo(SPBaseFragment fragment, final View view)
    {
        if(view == null)
        {
            return;
        }

        fragment.navigator = this;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        transaction.replace(view.getId(), fragment);
        if(mStateEnable)
        {
            transaction.commit();
        }
        else
        {
            // The post goes through the root field, since the parameter named view hides it here.
            this.view.postDelayed(transaction::commitAllowingStateLoss, 200);
        }
    }

    /**
     * Example: with fragments [A,B,C,D] and cnt=1, idx=3. D gets onNavigateBack, C (index 2) gets
     * onShow and is shown, and the loop adds D's removal. With cnt=2, C gets onNavigateBack and B
     * is shown. If cnt is at least the fragment count, idx-1 < 0 and nothing changes, so the
     * bottom screen is never popped.
     */
    @Override public void navigateBack(int cnt)
    {
        // The loading overlay is hidden before any pop.
        SPLoading.getInstance(this).hide();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

        int count = fragmentManager.getFragments().size();
        List<Fragment> fragments = fragmentManager.getFragments();
        int idx = count - cnt;
        if(idx - 1 < 0)
        {
            return;
        }
        // The callback goes to the lowest popped fragment, not necessarily the top one.
        SPBaseFragment prevFragment = (SPBaseFragment) fragments.get(idx);
        prevFragment.onNavigateBack();

        idx -= 1;

        SPBaseFragment targetFragment = (SPBaseFragment) fragments.get(idx);
        if(targetFragment == null)
        {
            return;
        }
        targetFragment.onShow();
        transaction.show(targetFragment);
        transaction.commit();
        for(idx = count - 1; idx >= count - cnt; idx --)
        {
            transaction.remove(fragments.get(idx));
        }
    }

    @Override public FragmentManager getManager() {
        return getSupportFragmentManager();
    }

    /**
     * Each viewType selects a screen; a type not listed does nothing.
     */
    @Override public void onItemClick(int position, SPViewModel viewModel)
    {
        // category
        if (viewModel.viewType == 1002)
        {
            SPCategory category = (SPCategory)viewModel;
            // The remark is expected to hold a query already, since the name is appended with "&".
            // The name is percent-encoded.
            Uri uri = Uri.parse(category.remark + "&name=" + Uri.encode(category.name));
            if(uri == null)
            {
                return;
            }
            SPUtils.handleUri(uri);
        }
        // book collection
        else if (viewModel.viewType == 1043)
        {
            SPBookCollectionFragment fragment = new SPBookCollectionFragment();
            fragment.setParam("collection", viewModel);
            navigateTo(fragment);
        }
        // movie collection
        else if (viewModel.viewType == 1013)
        {
            SPMovieCollectionFragment fragment = new SPMovieCollectionFragment();
            fragment.setParam("collection", viewModel);
            navigateTo(fragment);
        }
        // a block's "more" row opens its list
        else if (viewModel.viewType == 1031)
        {
            SPMoreFragment fragment = new SPMoreFragment();
            fragment.setParam("more", viewModel);
            navigateTo(fragment);
        }
        // movie
        else if (viewModel.viewType == 1009)
        {
            SPMoviePlayerFragment fragment = new SPMoviePlayerFragment();
            fragment.setParam("movie", viewModel);
            navigateTo(fragment);
        }
        else if (viewModel.viewType == 1021 || viewModel.viewType == 1052)
        {
            SPMoviePlayerFragment fragment = new SPMoviePlayerFragment();
            fragment.setParam("movie", viewModel);
            navigateTo(fragment);
        }
        // book
        else if (viewModel.viewType == 1006)
        {
            SPBookPlayerBaseFragment fragment;
            SPBook book = (SPBook) viewModel;
            // content_type 1 opens the normal book screen; 2 and any other value open the reading
            // screen.
            if(book.content_type == 1)
            {
                fragment = new SPBookNormalFragment();
            }
            else if(book.content_type == 2)
            {
                fragment = new SPBookReadFragment();
            }
            else
            {
                fragment = new SPBookReadFragment();
            }
            fragment.setParam("book", viewModel);
            navigateTo(fragment);
        }
        // playlist
        else if (viewModel.viewType == 1041)
        {
            SPPlaylistFragment fragment = new SPPlaylistFragment();
            fragment.setParam("playlist", viewModel);
            navigateTo(fragment);
        }
        // song (a search result): played in a local playlist of its own (a negative id, one per song)
        else if (viewModel.viewType == 1042)
        {
            ArrayList<SPSong> songs = new ArrayList<>();
            songs.add((SPSong) viewModel);
            navigateTo(SPPlaylist.localFragment(songs, 0, viewModel.name, -viewModel.id));
        }
        // resume the currently playing book and movie
        else if (viewModel.viewType == 1040)
        {
            // Book and movie are checked independently, so when both are stored the book screen is
            // pushed first and the movie screen on top of it.
            SPBook book = SPUtils.getLocalData("playing_book", SPBook.class);
            if(book != null)
            {
                SPBookPlayerBaseFragment fragment;
                if(book.content_type == 1)
                {
                    fragment = new SPBookNormalFragment();
                }
                else if(book.content_type == 2)
                {
                    fragment = new SPBookReadFragment();
                }
                else
                {
                    fragment = new SPBookReadFragment();
                }
                fragment.setParam("book", book);
                navigateTo(fragment);
            }
            SPMovie movie =SPUtils.getLocalData("playing_movie", SPMovie.class);
            if(movie != null)
            {
                // When requireLogin returns true, the movie is not opened; a book pushed above
                // stays open.
                if(SPLoginUtils.requireLogin(this, true))
                {
                    return;
                }
                SPMoviePlayerFragment fragment = new SPMoviePlayerFragment();
                fragment.setParam("movie", movie);
                navigateTo(fragment);
            }
        }
        // short video list
        else if (viewModel.viewType == 1025)
        {
            if(SPLoginUtils.requireLogin(this, true))
            {
                return;
            }
            SPShortVideoList shortList = (SPShortVideoList) viewModel;
            SPShortListPlayerFragment fragment = new SPShortListPlayerFragment();
            fragment.setParam("list", shortList);
            navigateTo(fragment);
        }
        // banner
        else if (viewModel.viewType == 1011)
        {
            SPBanner banner = (SPBanner)viewModel;
            // Unlike type 1033 below, this banner gets the encoded name appended to its URL.
            Uri uri = Uri.parse(banner.url + "&name=" + Uri.encode(banner.name));
            if(uri == null)
            {
                return;
            }
            SPUtils.handleUri(uri);
        }
        else if (viewModel.viewType == 1033)
        {
            SPBanner banner = (SPBanner)viewModel;
            Uri uri = Uri.parse(banner.url);
            if(uri == null)
            {
                return;
            }
            SPUtils.handleUri(uri);
        }
    }

    /**
     * False until onStart, so every navigation from onCreate takes the deferred commit path.
     */
    boolean mStateEnable;
}
