/*
 * Shows a list of news items fetched in two network steps: an API call returns JSON holding a feed
 * URL, then that URL is requested and its body is parsed into PlayerProfile rows. onCreateView
 * builds the views, shows an interstitial, posts the first load and installs the swipe listener,
 * so every load runs after the view fields exist. Each load clears and refills newsList in place
 * and notifies the adapter, and updateEmptyView toggles the no-data text from the list's size.
 * Tapping a row opens that row's URL in an external viewer.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.ads.AdManager;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.adapter.NewsAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.BannerAds;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.utils.RssParser;
import com.galdania.worldcup2018.listener.OnItemClickListener;
import com.galdania.worldcup2018.model.PlayerProfile;
import com.galdania.worldcup2018.network.NetworkErrorCallback;
import com.galdania.worldcup2018.network.NetworkRequest;
import com.galdania.worldcup2018.network.NetworkSuccessCallback;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as NewsAdapter's click listener, so onItemClick receives positions within
 * newsList.
 */
public class NewsFragment extends Fragment implements OnItemClickListener {
    private Context context;
    private NewsAdapter newsAdapter;
    private SwipeRefreshLayout refreshLayout;
    private TextViewRobotoRegular noDataText;
    /**
     * Loads mutate this instance with clear and addAll rather than reassigning it; it is the same
     * instance that was handed to NewsAdapter.
     */
    private ArrayList<PlayerProfile> newsList;
    private LinearLayout adLayout;

    /**
     * Posts loadNews through a Handler on the current looper, so the first load runs after
     * onCreateView has returned rather than inside it.
     */
    private void postLoadNews() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadNews();
            }
        });
    }

    /**
     * Must run before any load, because loadNews and updateEmptyView dereference refreshLayout,
     * noDataText and newsList, all of which are set here. The list starts empty, so
     * updateEmptyView shows the no-data text until data arrives.
     */
    private void initViews(View view)
    {
        adLayout = (LinearLayout)view.findViewById(R.id.adlayout);
        noDataText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataNews);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcvNews);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlNews);
        newsList = new ArrayList<>();
        newsAdapter = new NewsAdapter(context, newsList);
        newsAdapter.setListener(this);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        updateEmptyView();
        // The banner is loaded into the container with id layout_adView, looked up here as a
        // local.
        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), adLayout);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });
    }

    /**
     * Without network it shows a toast and stops any spinner a swipe started. With network it
     * shows the spinner, hides the no-data text and starts the two-step request.
     */
    private void loadNews() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            noDataText.setVisibility(View.INVISIBLE);
            ApiService.getRss(context, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // When the first request fails, only the spinner stops, and newsList keeps its
                    // previous items.
                    refreshLayout.setRefreshing(false);

                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    // The reply is converted to a JSONObject through toString, and parseRssUrl
                    // extracts the feed URL that the second request fetches.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String rssUrl = ResponseParser.parseRssUrl(jsonObject);
                    // No method is called on the NetworkRequest after construction; its two
                    // callbacks receive either the raw feed body or a VolleyError.
                    new NetworkRequest(context, rssUrl, null, false, new NetworkSuccessCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            RssParser rssParser = new RssParser();
                            // Clearing before addAll replaces the items rather than appending
                            // them, so repeated refreshes never duplicate rows.
                            // notifyDataSetChanged must follow because the list changed underneath
                            // the adapter.
                            newsList.clear();
                            newsList.addAll(rssParser.parseItems(response.toString()));
                            newsAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                            // Runs after the list update, so the text reflects the new size: zero
                            // items shows it, and one or more items hide it.
                            updateEmptyView();
                        }
                    }, new NetworkErrorCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            error.printStackTrace();
                            // When the feed request fails, the previous items stay shown.
                            refreshLayout.setRefreshing(false);
                        }
                    });

                }
            });
        }
        else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // The check means the spinner is only touched when a swipe has already started it.
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }

    }

    private void updateEmptyView()
    {
        if (newsList.size() == 0)
            noDataText.setVisibility(View.VISIBLE);
        else
            noDataText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped row's getLastName() value is parsed as the URI for an ACTION_VIEW intent.
        // position indexes newsList directly, so it must be a current index of that list.
        String url = newsList.get(position).getLastName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        // Applies the slide animations to the activity switch that was just started.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu passed in must already contain action_refresh, otherwise findItem yields null.
        // That item is hidden while this fragment is shown.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // After inflation, the host, which must be a MainActivity, receives element 4 of
        // R.array.menu as its toolbar title.
        View view = inflater.inflate(R.layout.frm_news, container, false);
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[4]);
        initViews(view);
        AdManager.showInterstitial(getActivity());
        // Although the load is posted before setupRefresh runs, it executes only after this method
        // returns.
        postLoadNews();
        setupRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the no-data text and stops a spinner that is still running when the fragment is
        // destroyed.
        noDataText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
}
