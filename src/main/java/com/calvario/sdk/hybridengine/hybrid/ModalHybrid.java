package com.calvario.sdk.hybridengine.hybrid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.R;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.modal.ModalManager;
import com.calvario.sdk.hybridengine.model.DialogParams;
import com.calvario.sdk.hybridengine.model.ToastParams;
import com.calvario.sdk.ui.adapter.BottomDialogAdapter;
import com.calvario.sdk.ui.dialog.HDAlertDialog;
import com.calvario.sdk.ui.dialog.HDBottomDialog;
import com.calvario.sdk.ui.model.AlertParams;
import com.calvario.sdk.ui.toast.HDGifToast;

/**
 * Modal
 */
public class ModalHybrid implements IHybrid {
    @HBMethod
    public void toast(final IHdHybridContext hybridContext) {
        ToastParams toastParams = JSON.parseObject(hybridContext.getParams(), ToastParams.class);
        // Fails only when both message and image are empty; either one alone is enough.
        if (TextUtils.isEmpty(toastParams.message) && TextUtils.isEmpty(toastParams.imageName)) {
            hybridContext.onFail(-1, "message or imageName is null");
            return;
        }
        // Any non-empty imageName chooses the GIF toast; unknown names keep DefaultBlack even when
        // bgType is white.
        if (!TextUtils.isEmpty(toastParams.imageName)) {
            int iconType = HDGifToast.HDIconTypes.DefaultBlack;
            int isWhite = TextUtils.equals(toastParams.bgType, "white") ? 1 : 0;
            switch (toastParams.imageName) {
                case "success":
                    iconType = isWhite == 1 ? HDGifToast.HDIconTypes.SuccessWhite :
                            HDGifToast.HDIconTypes.SuccessBlack;
                    break;
                case "fail":
                    iconType = isWhite == 1 ? HDGifToast.HDIconTypes.FailWhite :
                            HDGifToast.HDIconTypes.FailBlack;
                    break;
                case "exception":
                    iconType = isWhite == 1 ? HDGifToast.HDIconTypes.ExceptionWhite :
                            HDGifToast.HDIconTypes.ExceptionBlack;
                    break;
                case "other":
                    iconType = isWhite == 1 ? HDGifToast.HDIconTypes.DefaultWhite :
                            HDGifToast.HDIconTypes.DefaultBlack;
                    break;
                default:
                    break;
            }
            // Neither toast path sends a success callback.
            new HDGifToast(hybridContext.getActivity(), toastParams.message, isWhite,
                    iconType).show();
        } else {
            // Plain text toasts go to the host listener when one is set, otherwise to a long
            // system Toast.
            if (ModalManager.getInstance().getModalListener() != null) {
                ModalManager.getInstance().getModalListener().toast(hybridContext.getActivity(),
                        toastParams.message);
            } else {
                Toast.makeText(hybridContext.getContext(), toastParams.message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @HBMethod
    public void dialog(final IHdHybridContext hybridContext) {

        String params = hybridContext.getParams();
        final DialogParams dialogParams = JSON.parseObject(params, DialogParams.class);
        if (TextUtils.isEmpty(dialogParams.title) && TextUtils.isEmpty(dialogParams.message)) {
            hybridContext.onFail(-1, "title and message is null");
            return;
        }
        // Every dialog below needs the page's activity.
        if (hybridContext.getActivity() == null) {
            hybridContext.onFail(-1, "activity is null");
            return;
        }
        //使用统一dialog
        if (dialogParams.buttons != null && dialogParams.buttons.size() > 0) {
            AlertParams alertParams = JSON.parseObject(params, AlertParams.class);
            HDAlertDialog dialog = new HDAlertDialog(hybridContext.getActivity(), alertParams, new HDAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(int which) {
                    JSONObject jsonObject = new JSONObject();
                    // Reports the index of the clicked button as given by the dialog.
                    jsonObject.put("btnclick", which);
                    hybridContext.onSuccess(jsonObject.toJSONString());
                }
            }, alertParams.clickDismiss);
            // Outside touches cannot close it, since that would leave the caller without a reply.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            //使用宿主提供的dialog
            if (ModalManager.getInstance().getDialogListener() != null && hybridContext.getActivity() != null) {
                ModalManager.getInstance().getDialogListener().alert(hybridContext.getActivity(),
                        dialogParams.title, dialogParams.message, dialogParams.confirmMsg, dialogParams.cancelMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("click", "confirm");
                                hybridContext.onSuccess(jsonObject.toJSONString());
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("click", "cancel");
                                hybridContext.onSuccess(jsonObject.toJSONString());
                            }
                        });
            } else {
                // Back press can still cancel this dialog, and no callback is sent then.
                AlertDialog.Builder dialog = new AlertDialog.Builder(hybridContext.getActivity(), R.style.NormalDialog);
                dialog.setTitle(dialogParams.title);
                dialog.setMessage(dialogParams.message);
                dialog.setPositiveButton(dialogParams.confirmMsg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("click", "confirm");
                                hybridContext.onSuccess(jsonObject.toJSONString());
                            }
                        });
                dialog.setNegativeButton(dialogParams.cancelMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("click", "cancel");
                        hybridContext.onSuccess(jsonObject.toJSONString());
                    }
                });
                dialog.create().show();
            }
        }
    }

    @HBMethod
    public void bottomSheet(final IHdHybridContext hybridContext) {
        String params = hybridContext.getParams();
        final DialogParams dialogParams = JSON.parseObject(params, DialogParams.class);
        // Only buttons are checked here; title and message are optional.
        if (dialogParams.buttons == null || dialogParams.buttons.size() == 0) {
            hybridContext.onFail(-1, "params buttons is empty");
            return;
        }
        final HDBottomDialog bottomDialog = new HDBottomDialog(hybridContext.getActivity(), dialogParams.buttons);
        bottomDialog.setOnItemClickListener(new BottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JSONObject jsonObject = new JSONObject();
                // position is the index of the tapped item in the buttons list.
                jsonObject.put("btnclick", position);
                hybridContext.onSuccess(jsonObject.toJSONString());
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
