// Stand-in for CommonRecyclerViewAdapter (im.r_c.android.commonrecyclerviewadapter), which the
// package registry does not serve. Written for this project from the app's recycler view managers.
package im.r_c.android.commonrecyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each item of a list in its own copy of one item layout. Subclasses fill the row in
 * {@link #onPostBindViewHolder}; the list is read live, so changes to it show after a notify call.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** Hears taps on a row, with the row's position in the list. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<T> dataList;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> dataList, int layoutResId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutResId = layoutResId;
    }

    public abstract void onPostBindViewHolder(ViewHolder holder, T bean);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(view -> {
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(view, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onPostBindViewHolder(holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
