package com.wellevo.app.ui.base;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Binds the @InjectView fields on the fragment's view before a subclass's onActivityCreated
 * body uses them.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is set by now, as onCreateView has returned before onActivityCreated.
        BaseActivity.injectViews(this, getView());
    }
}
