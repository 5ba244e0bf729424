/*
 * Base for fragments that share a title helper, one loading dialog per fragment, a Gson factory
 * and a visibility-triggered load. setUserVisibleHint records whether the page is visible and
 * calls lazyLoad whenever it becomes visible. showProgress and onErrrorConnect share
 * loadingDialog: the first creates and shows it at most once, and the second dismisses and clears
 * it.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.CustomWaittingDialog;

/**
 * Base class for the application's fragments: title, loading dialog, Gson and lazy loading when
 * the page becomes visible.
 */
public abstract class BaseFragment extends Fragment {

    public CustomWaittingDialog loadingDialog;
    /**
     * Updated only through setUserVisibleHint, so it stays false in fragments that are never
     * hosted by a pager that sets the hint.
     */
    protected boolean isVisible;

    /**
     * This hint can arrive before onCreateView, so lazyLoad may run while the views are still
     * null. It also runs again each time the page returns to view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Each subclass must supply this. Implementations that touch views need their own null checks.
     */
    protected abstract void lazyLoad();

    /**
     * Does nothing when the layout lacks navigation_title_default.
     */
    public void setCustomTitle(View view, String aPageTitle) {
        TextView pageTitle = (TextView) view.findViewById(R.id.navigation_title_default);
        if (pageTitle != null) {
            pageTitle.setText(aPageTitle);
        }
    }

    /**
     * If a dialog is already held, it is returned without being shown again. Cancelling with back
     * clears the field so the next call builds a new one. Code that calls dismiss directly must
     * also set the field to null, as onErrrorConnect does, or later calls will return the
     * dismissed dialog.
     */
    public CustomWaittingDialog showProgress(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new CustomWaittingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Builds a new Gson on each call. Date fields are parsed with the pattern yyyy-MM-dd HH:mm:ss.
     */
    public Gson getGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * Skips the toast when the context is null, but still closes and clears any loading dialog.
     */
    public void onErrrorConnect(Context context) {
        if (context != null) {
            ToastUtil.showShort(context, "当前无网络连接");
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
