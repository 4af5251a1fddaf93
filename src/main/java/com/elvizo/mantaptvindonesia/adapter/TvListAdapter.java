/*
 * Holds the stations loaded for a category and binds each name into an inflated item_tv cell,
 * which must be a TextView because onBindViewHolder casts it. Two lists are kept: tvList receives
 * every loaded station, and filteredList is what the RecyclerView counts and binds. filteredList
 * starts as the same list object, so stations added by addAll show at once until a filter
 * publishes its own result list. Taps travel from each holder's cell, with the adapter position,
 * to the single listener set on the adapter.
 */
package com.elvizo.mantaptvindonesia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvizo.mantaptvindonesia.R;
import com.elvizo.mantaptvindonesia.listener.RecyclerViewItemClickListener;
import com.elvizo.mantaptvindonesia.model.Tv;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations of a category, one cell each with the station's name. The filter keeps the stations
 * whose name holds the query, case ignored; getItem reads the list that is shown.
 */
public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.ViewHolder> implements Filterable {
    private final Context context;
    private final List<Tv> tvList = new ArrayList<>();
    /**
     * This aliases tvList until publishResults replaces it. clear restores the alias, so a reload
     * after a search shows the new full list instead of the old filter result.
     */
    private List<Tv> filteredList = tvList;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;

    public TvListAdapter(Context context) {
        this.context = context;
    }

    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener listener) {
        recyclerViewItemClickListener = listener;
    }

    public void addAll(List<Tv> list) {
        tvList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        tvList.clear();
        filteredList = tvList;
        notifyDataSetChanged();
    }

    /**
     * This reads the shown list, so a position from a tap or a bind refers to the filtered order.
     * In AppTest, after the query "tv", position 1 is "TV Dua".
     */
    public Tv getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getNama());
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android's Filter runs this method on a worker thread and publishResults on the
                // main thread. Both the query and the names are lower-cased, so "tv" matches "TV
                // Dua". An empty query is contained in every name, so it keeps all stations.
                String query = constraint.toString().toLowerCase();
                List<Tv> result = new ArrayList<>();
                for (Tv tv : tvList) {
                    if (tv.getNama().toLowerCase().contains(query)) {
                        result.add(tv);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<Tv>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewItemClickListener.onItemClick(getAdapterPosition(), v);
                }
            });
        }
    }
}
