package statussaver.chatlock.chatlockforwhatsapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewEmptySupport extends RecyclerView {
    /**
     * Only onChanged and onItemRangeRemoved re-check emptiness; other notifications leave
     * visibility as it is.
     */
    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerViewEmptySupport.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            RecyclerViewEmptySupport.this.checkIfEmpty();
        }
    };
    private View emptyView;

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer leaves the adapter being replaced, so it is never registered twice.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            // Registers first so later changes are tracked; the immediate onChanged sets
            // visibility for the current count.
            adapter.registerAdapterDataObserver(this.emptyObserver);
            this.emptyObserver.onChanged();
        }
    }

    /**
     * Does not re-check; visibility updates on the next adapter change or setAdapter call.
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    // Shows the empty view instead of the list when the adapter has no items
    public void checkIfEmpty() {
        RecyclerView.Adapter adapter = getAdapter();
        // Without both an adapter and an empty view, visibility is left untouched.
        if (adapter != null && this.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                // The list is GONE, not INVISIBLE, so it takes no space.
                this.emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
                return;
            }
            this.emptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }
}
