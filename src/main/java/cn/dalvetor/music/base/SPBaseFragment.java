/*
 * Base fragment that builds its screen in code rather than from a layout resource. onCreateView
 * calls setupView, which makes rootView and a full-size content view (background colour, clicks
 * sent to onViewClick) plus a hidden emptyView; onViewCreated then sizes rootView to its parent.
 * onCreate takes navigator from the top activity when that is an SPBaseActivity, and the top bar's
 * back button goes through it. Parameters travel as strings in the arguments Bundle and are turned
 * back into objects with the shared Gson instance. SPUtils.updateLocal is called with the context
 * at view creation, state restore, start and resume.
 */
package cn.dalvetor.music.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPTopBar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SPBaseFragment extends Fragment {

    /**
     * Navigation operations supplied by the host; onCreate assigns the top SPBaseActivity to a
     * field of this type, so that activity implements it.
     */
    public interface Navigator {
        void navigateTo(SPBaseFragment fragment);

        void redirectTo(SPBaseFragment fragment);

        void navigateBack(int count);

        void navigateTo(SPBaseFragment fragment, View currentView);

        void redirectTo(SPBaseFragment fragment, View currentView);

        FragmentManager getManager();

        void onItemClick(int position, SPViewModel item);
    }

    public Navigator navigator;
    public SPConstraintLayout rootView;
    public SPConstraintLayout view;
    public SPTopBar topBar;
    public SPImageView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityUtils.getTopActivity() instanceof SPBaseActivity) {
            this.navigator = (SPBaseActivity)ActivityUtils.getTopActivity();
        } else {
            // When the top activity is not an SPBaseActivity, navigator stays null, and that
            // activity is finished and started again from its own intent through this fragment.
            Intent intent = ActivityUtils.getTopActivity().getIntent();
            ActivityUtils.getTopActivity().finish();
            startActivity(intent);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        SPUtils.updateLocal(getContext());
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set by setupView during onCreateView, which runs before this callback, so it
        // is not null here.
        SPDPLayout.init(rootView)
                .widthMatchParent()
                .heightMatchParent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SPUtils.updateLocal(getContext());
        // setupView must run before the return because it creates rootView; an override that skips
        // super.setupView() leaves rootView null and the fragment without a view.
        setupView();
        return this.rootView;
    }

    public void setupView() {
        rootView = new SPConstraintLayout(getContext());

        view = new SPConstraintLayout(getContext());
        rootView.addViews(view);
        view.setBackgroundColor(SPColor.background);
        // Taps on the content area that no child consumes end up in onViewClick.
        view.setOnClickListener(v -> {
            onViewClick();
        });

        // emptyView is only created here, gone and showing the empty drawable; this class does not
        // add it to any parent.
        emptyView = new SPImageView(getContext());
        emptyView.setVisibility(View.GONE);
        emptyView.setImageResource(R.drawable.ic_empty);
        SPDPLayout.init(view).widthMatchParent().heightMatchParent();
    }

    /**
     * Reuses the existing arguments Bundle so earlier keys are kept, and stores the model as its
     * toJson string. Fragment.setArguments cannot be called once the fragment is added and its
     * state is saved, so set parameters before showing it.
     */
    public void setParam(String key, SPBaseModel object) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, object.toJson());
        setArguments(bundle);
    }

    public void setParam(String key, String object) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, object);
        setArguments(bundle);
    }

    /**
     * Returns null when there are no arguments, when the key is missing, or when the stored value
     * is not a String.
     */
    public String getParam(String key) {
        if (getArguments() == null) {
            return null;
        }
        Object object = getArguments().get(key);
        if (object instanceof String) {
            return (String) object;
        }
        return null;
    }

    /**
     * Unlike getParam(String), this assumes arguments exist. It parses the stored JSON string into
     * type, and a missing key gives a null string, which Gson turns into null.
     */
    public <T> T  getParam(Class<T> type, String key) {
        return SPApi.getGson().fromJson(getArguments().getString(key), (Type) type);
    }

    public <T> ArrayList<T> getParamList(Class<T> type, String key) {
        // The parameterized TypeToken gives Gson the element type; with a raw ArrayList the
        // elements would come back as generic maps instead of T.
        Type tType = TypeToken.getParameterized(ArrayList.class, type).getType();
        return SPApi.getGson().fromJson(getArguments().getString(key), tType);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void addTopBar(int title) {
        addTopBar(SPUtils.getString(title));
    }

    /**
     * Returns early when the fragment has no context, for example when it is not attached.
     * Otherwise the bar is added to the content view and pinned to its top.
     */
    public void addTopBar(String title) {
        if (getContext() == null) {
            return;
        }
        this.topBar = new SPTopBar(getContext(), title);
        // An empty click listener makes the bar clickable, so taps on it are consumed and never
        // reach the content view's onViewClick.
        topBar.setOnClickListener(v -> {});
        view.addViews(topBar);
        SPDPLayout.init(topBar)
                .topToTopOf(view);

        // The back button is only made visible when the fragment manager holds more than one
        // fragment; otherwise it keeps SPTopBar's own visibility.
        if (navigator != null && navigator.getManager().getFragments().size() > 1) {
            topBar.backBtn.setVisibility(View.VISIBLE);
        }
        topBar.backBtn.setOnClickListener(v -> {
            navigator.navigateBack(1);
        });
    }

    /**
     * Returns the ViewGroup that rootView is attached to, or null before onCreateView has built
     * rootView.
     */
    public View getContainer() {
        if (rootView != null) {
            return (ViewGroup) rootView.getParent();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        SPUtils.updateLocal(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        SPUtils.updateLocal(getContext());
    }

    /**
     * onShow, onHide, loadData, onBackPressed and onNavigateBack are empty hooks for subclasses
     * and are not called anywhere in this class.
     */
    public void onShow() {
    }

    public void onShow(boolean isInitialized) {
    }

    public void onHide() {
    }

    public void loadData() {}

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called by the click listener that setupView puts on the content view.
     */
    public void onViewClick() {}

    public void onNavigateBack() {}
}
