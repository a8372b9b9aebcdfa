package com.calvario.sdk.ui.model;

import com.calvario.sdk.hybridengine.model.DialogParams;

/**
 * The dialog hybrid's params as HDAlertDialog reads them: the same fields as DialogParams.
 */
public class AlertParams extends DialogParams {
}
