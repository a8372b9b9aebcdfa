package com.calvario.teach.picture;

import android.util.Log;

import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Sample listener that only logs the selection size and each item's paths at error level.
 */
public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
    private static final String TAG = MyResultCallback.class.getSimpleName();

    /**
     * 结果回调
     */
    @Override
    public void onResult(List<LocalMedia> result) {
        // A null result throws here.
        Log.e(TAG, "MyResultCallback onResult:" + result.size());
        for (LocalMedia media : result) {
            Log.e(TAG, "MyResultCallback onResult:" + media.getRealPath());
            Log.e(TAG, "MyResultCallback onResult:" + media.getOriginalPath());
            Log.e(TAG, "MyResultCallback onResult:" + media.getParentFolderName());
        }
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {
        Log.e(TAG, "MyResultCallback onCancel");
    }
}
