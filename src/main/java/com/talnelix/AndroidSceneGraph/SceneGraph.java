/*
 * A Fragment that returns an empty FrameLayout and, while creating it, initializes and prepares
 * the native scene graph with the host app data taken from its arguments. The UI-loaded listener
 * must be set before the view is created, because it fires synchronously inside onCreateView.
 */
package com.talnelix.AndroidSceneGraph;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.talnelix.module.Module;

/**
 * The scene graph view of a module. It loads the native scene graph library; where the device
 * lacks it the view stays empty and never reports its UI as loaded.
 */
public class SceneGraph extends Fragment {
    /** Told once the scene graph's UI has loaded. */
    public interface OnUILoaded {
        void onUILoaded();
    }

    private OnUILoaded mOnUILoaded;
    private Module mModule;

    /**
     * Read only in onCreateView, so it has to be set before the fragment's view is created.
     */
    public void setOnUILoadedTarget(OnUILoaded target) {
        mOnUILoaded = target;
    }

    public void setModule(Module module) {
        mModule = module;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        try {
            com.talnelix.SceneGraph.initialize(requireContext().getApplicationContext(), "");
            // Missing arguments act as an empty Bundle, so hostAppData falls back to an empty
            // string.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            com.talnelix.SceneGraph.prepare(requireContext(), "SceneGraph", args.getString("hostAppData", ""), "");
            // Reached only when both native calls return without throwing.
            if (mOnUILoaded != null) mOnUILoaded.onUILoaded();
        } catch (UnsatisfiedLinkError e) {
            // Only UnsatisfiedLinkError is caught; the empty view is returned either way.
            Log.w("SceneGraph", "The scene graph library is not on this device", e);
        }
        return view;
    }
}
