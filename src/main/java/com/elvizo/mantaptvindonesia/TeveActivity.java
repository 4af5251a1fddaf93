/*
 * Shows the stations of one category in a searchable grid and opens the schedule screen for a
 * tapped station. The category arrives through start(), and its file name is sent to ApiService;
 * the response fills TvListAdapter, and pulling down clears and reloads it. Taps pass through a
 * counter that sometimes shows an interstitial ad first, in which case the station opens from the
 * ad listener once the ad closes or fails to load.
 */
package com.elvizo.mantaptvindonesia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elvizo.mantaptvindonesia.adapter.TvListAdapter;
import com.elvizo.mantaptvindonesia.listener.RecyclerViewItemClickListener;
import com.elvizo.mantaptvindonesia.model.Stasion;
import com.elvizo.mantaptvindonesia.model.TeveData;
import com.elvizo.mantaptvindonesia.service.ApiService;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeveActivity extends AppCompatActivity implements RecyclerViewItemClickListener {
    private Stasion stasion;
    private TeveData teveData;
    private RecyclerView rvTv;
    private ApiService apiService;
    private TvListAdapter tvListAdapter;
    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;
    private String siaran;
    private InterstitialAd interstitial;
    /**
     * Starts at 3 so the first tap already qualifies for an interstitial.
     */
    private Integer clickCount=3;
    /**
     * Holds the tapped position while the ad is on screen; the ad listener reads it and then
     * clears it.
     */
    private Integer selectedPosition;
    private Integer columnCount;
    GridLayoutManager gridLayoutManager;

    /**
     * Both extras use keys built from the class's simple name plus a suffix; onCreate reads back
     * the same keys, so the two must change together.
     */
    public static void start(Context context, TeveData teveData, String serverlist) {
        Intent intent = new Intent(context, TeveActivity.class);
        intent.putExtra(TeveActivity.class.getSimpleName() + ".teve", teveData);
        intent.putExtra(TeveActivity.class.getSimpleName() + ".siaran", serverlist);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teve);
        MobileAds.initialize(this,getString(R.string.mobile_ads));

        //Interstetial
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.inters_ad_unit_id));
        AdView adView = findViewById(R.id.adView);
        // One request object loads both the banner and the first interstitial.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("0F7C48851A74A23FA1A53F373D8E4EFB")
                .build();

        adView.loadAd(request);
        interstitial.loadAd(request);


        // The parcelable extra must be present: its category becomes the title and its file name
        // selects the station list.
        teveData = getIntent().getParcelableExtra(TeveActivity.class.getSimpleName() + ".teve");
        siaran = getIntent().getStringExtra(TeveActivity.class.getSimpleName() + ".siaran");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(teveData.getKategori());
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The grid has 3 columns in portrait and 5 in landscape, fixed at creation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = 3;
        } else {
            columnCount = 5;
        }

        rvTv = findViewById(R.id.rv_tv);
        swipeRefreshLayout = findViewById(R.id.refresh);
        tvListAdapter = new TvListAdapter(this);
        tvListAdapter.setRecyclerViewItemClickListener(this);
        gridLayoutManager =   new GridLayoutManager(this, columnCount);
        rvTv.setHasFixedSize(true);
        rvTv.setLayoutManager(gridLayoutManager);
        rvTv.setAdapter(tvListAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        loadData(teveData.getFile());

    }

    /**
     * Turns the refresh spinner on, requests the station list for the file, and turns the spinner
     * off in both the success and failure callbacks. The setRefreshing(true) call is posted so
     * that it runs after the layout has been attached.
     */
    private void loadData(String file) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        apiService = new ApiService();
        apiService.getStasionList(file, file, new Callback<Stasion>() {
            @Override
            public void onResponse(Call<Stasion> call, Response<Stasion> response) {
                stasion = response.body();
                if (stasion != null) {
                    // addAll appends to what the adapter already holds, which is why refreshData
                    // clears the adapter before reloading.
                    tvListAdapter.addAll(stasion.getData());
                    Log.i("STATUS", stasion.getStatus());
                } else {
                    Toast.makeText(TeveActivity.this, "Tidak ada Data", Toast.LENGTH_LONG).show();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<Stasion> call, Throwable t) {
                // A timeout gets its own retry message; any other failure shows the exception
                // text.
                if(t instanceof SocketTimeoutException){
                    Toast.makeText(TeveActivity.this, "Request Timeout. Coba lagi!", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(TeveActivity.this, "Koneksi Error!" + t.toString(), Toast.LENGTH_LONG).show();
                }
                Log.i("FAILURE", t.toString());

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void refreshData() {
        // Posting to a Handler on the main thread defers the clear and reload until after the
        // pull-to-refresh gesture callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tvListAdapter.clear();
                loadData(teveData.getFile());

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_teve, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        search((SearchView) menuItem.getActionView());
        return true;
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; submit returns false, so the SearchView keeps its
                // default handling.
                tvListAdapter.getFilter().filter(s);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Trace: the first tap makes the count 4, so an ad shows if one is loaded. adsEvent then
        // sets the count to 1, the next tap makes it 2 and opens directly, and the tap after that
        // makes it 3 and qualifies again.
        clickCount=clickCount+1;

        if(clickCount >= 3){
            // When no interstitial has loaded yet, the station opens at once and the count keeps
            // rising, so the next tap qualifies again.
            if(interstitial.isLoaded()){
                interstitial.show();
                selectedPosition = position;
                adsEvent();
            }else{
                JadwalActivity.start(this, tvListAdapter.getItem(position), siaran);
            }
        }else{
            JadwalActivity.start(this, tvListAdapter.getItem(position), siaran);
        }

    }
    /**
     * Resets the tap counter and replaces the interstitial's listener on each shown ad, so only
     * the most recent selectedPosition is acted upon.
     */
    private void adsEvent(){
        clickCount=1;
        // The tapped station opens once, when the ad closes or fails to load; a failed reload
        // afterwards opens nothing. A new ad is then requested so that a later qualifying tap can
        // show one.
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (selectedPosition != null) {
                    JadwalActivity.start(TeveActivity.this, tvListAdapter.getItem(selectedPosition), siaran);
                    selectedPosition = null;
                }
                interstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                JadwalActivity.start(TeveActivity.this, tvListAdapter.getItem(selectedPosition), siaran);
                selectedPosition = null;
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
