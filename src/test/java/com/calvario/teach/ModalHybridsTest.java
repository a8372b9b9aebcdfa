package com.calvario.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.HdHybridEngineer;
import com.calvario.sdk.ui.R;
import com.calvario.sdk.ui.dialog.HDAlertDialog;
import com.calvario.sdk.ui.dialog.LoadingDialog;
import com.calvario.sdk.ui.dialog.NaviSelectDialog;
import com.calvario.teach.hybrid.AnswerHybridContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ModalHybridsTest extends PageTestBase {

    @Test
    public void toastShowsTextThroughTheAppOrAnIconToast() throws Exception {
        Activity page = weex();
        // A toast answers nothing.
        assertNull(AppHost.call(page, "standard", "toast", "{\"message\":\"Saved\"}"));
        // A plain message uses the platform toast view; with imageName the SDK layout's
        // message_view is used.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Saved", text.getText().toString());
        AppHost.call(page, "standard", "toast", "{\"message\":\"Done\",\"imageName\":\"success\",\"bgType\":\"white\"}");
        TextView iconText = ShadowToast.getLatestToast().getView().findViewById(R.id.message_view);
        assertEquals("Done", iconText.getText().toString());
        assertFails("message or imageName is null", AppHost.call(page, "standard", "toast", "{}"));
    }

    @Test
    public void dialogWithButtonsAnswersTheTappedIndex() throws Exception {
        Activity page = web();
        AppHost.Answers answers = new AppHost.Answers();
        AppHost.call(page, "standard", "dialog", "{\"title\":\"Sure?\",\"buttons\":[\"No\",\"Yes\"]}", answers);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HDAlertDialog);
        assertEquals("Sure?", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        ((LinearLayout) dialog.findViewById(R.id.button_layout)).getChildAt(1).performClick();
        AppHost.idle();
        assertEquals(1, data(answers.last()).getIntValue("btnclick"));
        assertFalse(dialog.isShowing());
        // clickDismiss false keeps the dialog open after a tap.
        AppHost.call(page, "standard", "dialog", "{\"title\":\"Sure?\",\"buttons\":[\"No\"],\"clickDismiss\":false}", answers);
        Dialog staying = ShadowDialog.getLatestDialog();
        ((LinearLayout) staying.findViewById(R.id.button_layout)).getChildAt(0).performClick();
        assertTrue(staying.isShowing());
    }

    @Test
    public void dialogWithoutButtonsUsesTheAppsAlert() throws Exception {
        Activity page = weex();
        AppHost.Answers answers = new AppHost.Answers();
        // Without buttons, the app's alert with confirm and cancel texts is shown.
        AppHost.call(page, "standard", "dialog", "{\"title\":\"T\",\"message\":\"M\",\"confirmMsg\":\"OK\",\"cancelMsg\":\"No\"}", answers);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.confirm_view)).getText().toString());
        dialog.findViewById(R.id.confirm_view).performClick();
        assertEquals("confirm", data(answers.last()).getString("click"));
        assertFalse(dialog.isShowing());
        // Title or message is required.
        assertFails("title and message is null", AppHost.call(page, "standard", "dialog", "{\"confirmMsg\":\"OK\"}"));
        List<JSONObject> pageless = new ArrayList<>();
        // The context is the application, not a page, so no dialog can be shown; answer is
        // overridden to collect the response.
        HdHybridEngineer.process(new AnswerHybridContext(RuntimeEnvironment.getApplication(), "standard", "dialog", "{\"title\":\"T\"}") {
            @Override
            protected void answer(JSONObject response, boolean keepAlive) {
                pageless.add(response);
            }

            @Override
            public int getPlatform() {
                return 1;
            }
        });
        assertFails("activity is null", pageless.get(0));
    }

    @Test
    public void bottomSheetAnswersTheTappedRow() throws Exception {
        Activity page = weex();
        AppHost.Answers answers = new AppHost.Answers();
        AppHost.call(page, "standard", "bottomSheet", "{\"buttons\":[\"Camera\",\"Album\"]}", answers);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.data_view);
        // Rows are only bound after an explicit measure and layout.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(1).performClick();
        assertEquals(1, data(answers.last()).getIntValue("btnclick"));
        assertFalse(sheet.isShowing());
        // An empty buttons array is rejected.
        assertFails("params buttons is empty", AppHost.call(page, "standard", "bottomSheet", "{\"buttons\":[]}"));
    }

    @Test
    public void loadingShowsAndHides() throws Exception {
        Activity page = weex();
        AppHost.call(page, "standard", "showLoading", "{\"message\":\"Wait\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals("Wait", ((TextView) loading.findViewById(R.id.message_view)).getText().toString());
        AppHost.call(page, "standard", "hideLoading", "{}");
        assertFalse(loading.isShowing());
    }

    @Test
    public void openNaviShowsTheMapChoice() throws Exception {
        Activity page = weex();
        AppHost.call(page, "standard", "openNavi", "{\"address\":\"School\",\"latitude\":30.1,\"longitude\":120.2}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NaviSelectDialog && dialog.isShowing());
    }
}
