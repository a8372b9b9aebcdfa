package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable dialog options. clickDismiss defaults to true and the other fields to null.
 */
public class DialogParams implements Serializable {
    //点击内容任意位置dismissdialog
    public boolean clickDismiss = true;

    //底部图片url
    public String imageUrl;
    //    底部按钮标题["取消","确认"]
    public ArrayList<String> buttons;
    //头像url
    public String iconUrl;
    //标题
    public String title;
    //正文
    public String message;
    //确认按钮文案
    public String confirmMsg;
    //取消按钮文案
    public String cancelMsg;
}
