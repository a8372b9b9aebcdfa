package com.calvario.sdk.util.keyborad;

public interface IKeyboardVisibleListener {
    void onVisibityChanged(boolean isVisibity);
}
