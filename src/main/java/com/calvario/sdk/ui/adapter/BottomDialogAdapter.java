package com.calvario.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.ui.R;

import java.util.ArrayList;

/**
 * Shows one line of text per list entry; a null list shows no rows.
 */
public class BottomDialogAdapter extends RecyclerView.Adapter<BottomDialogAdapter.ItemHolder> {

    /**
     * The list is held by reference; changes made outside need a notify call to show.
     */
    private ArrayList<String> listData;

    public BottomDialogAdapter(ArrayList<String> listData) {
        this.listData = listData;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_bottom_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // A null list binds nothing, which matches getItemCount returning 0.
        if (holder != null && listData != null) {
            holder.messageView.setText(listData.get(position));
            // The position is captured when bound, so after inserts or removals without a rebind
            // the click reports the old index.
            holder.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, clicks are ignored.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView messageView;

        public ItemHolder(View itemView) {
            super(itemView);

            messageView = itemView.findViewById(R.id.message_view);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
