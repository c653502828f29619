/*
 * Shows the tournament groups as a list of Squad items. The list is fetched with ApiService,
 * parsed by ResponseParser into the groups list that GroupAdapter displays, and reloaded on
 * swipe-to-refresh. Both the first load and each refresh are posted through a Handler instead of
 * running inline. Tapping a group opens GroupDetailActivity with that Squad. The view also loads a
 * banner ad into its layout and shows an interstitial when created.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.galdania.worldcup2018.activity.GroupDetailActivity;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.adapter.GroupAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.listener.OnItemClickListener;
import com.galdania.worldcup2018.model.Squad;
import com.galdania.worldcup2018.utils.BannerAds;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment implements OnItemClickListener {

    private GroupAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<Squad> groups;
    private TextViewRobotoRegular emptyText;
    private LinearLayout adLayout;

    /**
     * The field initializer runs before the fragment is attached, so the usable value is the one
     * assigned in onCreateView. Loading, toasts and onItemClick all read context.
     */
    private Context context = getContext();

    /**
     * Posting to a Handler on the current thread's looper defers loadGroups until after
     * onCreateView has returned.
     */
    private void scheduleLoad() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadGroups();
            }
        });
    }

    private void bindViews(View view) {
        adLayout = (LinearLayout) view.findViewById(R.id.adlayout);
        RecyclerView rcvGroup = (RecyclerView) view.findViewById(R.id.rcvGroup);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlGroups);
        // The groups list survives view recreation, and the new adapter is built on it, so
        // previously loaded groups show until the reload finishes.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotData);
        adapter = new GroupAdapter(getActivity(), groups);
        adapter.setOnGroupClickListener(this);
        rcvGroup.setAdapter(adapter);
        rcvGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        LinearLayout layoutContainer = (LinearLayout) view.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), layoutContainer);
    }

    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadGroups();
                    }
                });
            }
        });
    }

    /**
     * Shows the spinner and requests the groups asynchronously. On success the list contents are
     * replaced in place; on error only the spinner stops and the old list stays. The final
     * updateEmptyState runs at once with the current list, before any response arrives, and
     * onSuccess runs it again.
     */
    private void loadGroups() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            if (getActivity() != null) {
                ApiService.getGroupList(getActivity(), false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = new JSONObject(response.toString());
                        groups.clear();
                        // context is passed to ResponseParser along with the JSON, and whatever
                        // list it returns becomes the full contents of groups.
                        groups.addAll(ResponseParser.parseGroups(object, context));
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                        updateEmptyState();
                    }
                });
            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        updateEmptyState();
    }

    /**
     * INVISIBLE, not GONE, keeps the empty-text space in the layout.
     */
    private void updateEmptyState() {
        if (groups.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * pos indexes groups, the list the adapter shows. The Squad goes into a Bundle under "group",
     * and that Bundle goes into the intent under the "data" extra.
     */
    @Override
    public void onItemClick(View v, int pos) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", groups.get(pos));
        intent.putExtra("data", bundle);
        context.startActivity(intent);

        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * context is assigned before bindViews and scheduleLoad, which both depend on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        View view = inflater.inflate(R.layout.frm_group, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[1]);

        bindViews(view);

        AdManager.showInterstitial(getActivity());

        scheduleLoad();
        setupRefresh();
        return view;
    }

    /**
     * Hides the empty text and stops any running spinner when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        emptyText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
}
