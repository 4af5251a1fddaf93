/*
 * Callback for a tap on a station cell, given its adapter position and view.
 */
package com.elvizo.mantaptvindonesia.listener;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position, View v);
}
