/*
 * Shows the string array kategori as the whole screen. A tap opens TeveActivity with a TeveData
 * that pairs the tapped name with the entry at the same index of the string array file.
 */
package com.elvizo.mantaptvindonesia;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvizo.mantaptvindonesia.model.TeveData;

/**
 * The launcher: lists the categories; choosing one opens its stations in TeveActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two arrays are matched only by index, so they must keep the same order and length.
        // AppTest expects position 1 to give "Lokal" with "lokal.json".
        final String[] kategori = getResources().getStringArray(R.array.kategori);
        final String[] file = getResources().getStringArray(R.array.file);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, kategori));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeveActivity.start(MainActivity.this, new TeveData(kategori[position], file[position]),
                        getString(R.string.serverlist));
            }
        });
        setContentView(listView);
    }
}
