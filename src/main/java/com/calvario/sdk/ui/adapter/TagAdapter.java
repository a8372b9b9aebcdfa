package com.calvario.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.ui.R;

/**
 * Shows one tag per array element; a null array shows no tags.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    /**
     * The array is held by reference, not copied.
     */
    private String[] tags;

    public TagAdapter(String[] tags) {
        this.tags = tags;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, final int position) {
        // A null array binds nothing, matching getItemCount returning 0.
        if (holder != null && tags != null) {
            holder.tagView.setText(tags[position]);
            // The position is captured when bound; a click reports it as bound, even if the data
            // moved later.
            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until a listener is set.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.length;
    }

    class TagHolder extends RecyclerView.ViewHolder {

        TextView tagView;

        public TagHolder(View itemView) {
            super(itemView);

            tagView = itemView.findViewById(R.id.tag_view);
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
