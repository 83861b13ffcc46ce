/*
 * Adapts the network library's ApiCallback to fragments. Completion and failure callbacks, which
 * may arrive off the UI thread, are reposted onto the host activity's UI thread and passed to the
 * subclass's abstract success and failure hooks.
 */
package com.app.ui.fragment;

import android.support.v4.app.Fragment;

import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

public abstract class BaseFragment extends Fragment implements ApiCallback{
    @Override
    public void onComplete(final AbstractHttpRequest request, final Object obj) {
        // A detached fragment has no activity, so the result is dropped and neither hook runs.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCallApiSuccess(request, obj);
                }
            });
        }
    }

    @Override
    public void onFailure(final AbstractHttpRequest request, final BaseException exception) {
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCallApiFailure(request, exception);
                }
            });
        }

    }

    abstract public void onCallApiSuccess(AbstractHttpRequest request, Object obj);
    abstract public void onCallApiFailure(AbstractHttpRequest request, BaseException exception);
}
