/*
 * Builds a screen whose whole content is a ListView with one row per stream address of the Tv in
 * the launching intent, and sends the address of the tapped row to PutarActivity as the "urlVideo"
 * extra. Callers go through start, which stores the extras under keys made from this class's
 * simple name, and onCreate reads them back under those same keys.
 */
package com.elvizo.mantaptvindonesia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvizo.mantaptvindonesia.model.Tv;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a station's stream addresses as "Server 1", "Server 2", ...; choosing one plays it in
 * PutarActivity.
 */
public class JadwalActivity extends AppCompatActivity {

    public static void start(Context context, Tv tv, String siaran) {
        Intent intent = new Intent(context, JadwalActivity.class);
        // The key becomes "JadwalActivity.tv", and AppTest reads that exact string, so renaming
        // the class changes the key that callers and tests rely on.
        intent.putExtra(JadwalActivity.class.getSimpleName() + ".tv", tv);
        intent.putExtra(JadwalActivity.class.getSimpleName() + ".siaran", siaran);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Tv tv = getIntent().getParcelableExtra(JadwalActivity.class.getSimpleName() + ".tv");
        setTitle(tv.getNama());
        List<String> servers = new ArrayList<>();
        // Labels count from 1 while list positions count from 0. With two addresses the rows read
        // "Server 1" and "Server 2", and tapping row 1 sends link index 1, which is the second
        // address.
        for (int i = 1; i <= tv.getLink().size(); i++) {
            servers.add("Server " + i);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, servers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JadwalActivity.this, PutarActivity.class);
                intent.putExtra("urlVideo", tv.getLink().get(position));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
