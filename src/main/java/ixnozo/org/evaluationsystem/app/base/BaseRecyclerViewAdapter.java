package ixnozo.org.evaluationsystem.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's RecyclerView adapters: keeps the context for binding and reports a click on
 * an item's view to the OnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ClickableViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(RecyclerView recyclerView) {
        // Until onCreateViewHolder binds the parent's context, the list's own context is used.
        if (recyclerView != null) {
            mContext = recyclerView.getContext();
        }
    }

    /**
     * Subclasses call this first in onCreateViewHolder.
     */
    public void bindContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Subclasses call super first; this wires the item click.
     */
    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays right after items move.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(pos, holder);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ClickableViewHolder holder);
    }

    public static class ClickableViewHolder extends RecyclerView.ViewHolder {

        public ClickableViewHolder(View itemView) {
            super(itemView);
        }
    }
}
