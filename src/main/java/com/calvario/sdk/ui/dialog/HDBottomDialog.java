package com.calvario.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.ui.R;
import com.calvario.sdk.ui.adapter.BottomDialogAdapter;
import com.calvario.sdk.util.keyborad.DensityUtil;

import java.util.ArrayList;

/**
 * Bottom sheet listing one row per string, plus a cancel row that closes it.
 */
public class HDBottomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ArrayList<String> buttons;
    private BottomDialogAdapter.OnItemClickListener onItemClickListener;
    private BottomDialogAdapter adapter;

    public HDBottomDialog(Context context, ArrayList<String> buttons) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.buttons = buttons;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom, null);
        RecyclerView dataView = view.findViewById(R.id.data_view);
        TextView cancelView = view.findViewById(R.id.cancel_view);
        // A null list is replaced by an empty one, giving a zero-height list and only the cancel
        // row.
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        // The height fits at most 6 rows of 49dp each, so 8 items give 294dp and the remainder
        // scroll. Rows are assumed to be 49dp tall.
        int size = buttons.size();
        if (size > 6) {
            size = 6;
        }
        ViewGroup.LayoutParams layoutParams = dataView.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(mContext, size * 49);
        dataView.setLayoutParams(layoutParams);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        try {
            // The divider is added only if the drawable resolves; on NotFoundException the list is
            // shown without dividers and no exception is thrown.
            dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.list_divider));
            dataView.addItemDecoration(dividerItemDecoration);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        dataView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new BottomDialogAdapter(buttons);
        // When init runs from the constructor, no listener has been set yet;
        // setOnItemClickListener passes later listeners straight to the adapter.
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        dataView.setAdapter(adapter);
        cancelView.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_view) {
            dismiss();
        }
    }

    /**
     * Safe to call after construction because the adapter already exists by then; the field also
     * keeps the listener.
     */
    public void setOnItemClickListener(BottomDialogAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
}
