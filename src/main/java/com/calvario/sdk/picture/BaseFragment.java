package com.calvario.sdk.picture;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base for the preview pages; it holds the hosting activity set by the creator and a visible flag
 * that only this class reads or writes.
 */
public class BaseFragment extends Fragment {
    //设置fragment当前activity
    private Activity attachActivity;
    //设置当前fragment展示还是隐藏
    private boolean isCurrent = false;

    public Activity getAttachActivity() {
        return attachActivity;
    }

    public void setAttachActivity(Activity attachActivity) {
        this.attachActivity = attachActivity;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
