/*
 * Fills the navigation drawer list, one row per MenuItem with an icon and a title. The inflater is
 * made once from the constructor's context and reused for every row. Each bind sets the row
 * background by position, then the icon at reduced opacity and the title. No click handling is
 * attached in this adapter.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.MenuItem;
import com.galdania.worldcup2018.widget.TextViewRobotoMedium;

import java.util.ArrayList;

/**
 * Drawer menu rows built from MenuItem entries. items must not be null.
 */
public class NavigationAdapter extends
        RecyclerView.Adapter<NavigationAdapter.MenuViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MenuItem> items;
    public NavigationAdapter(Context context, ArrayList<MenuItem> items) {
        this.items = null;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NavigationAdapter.MenuViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
        return inflateViewHolder(p1, p2);
    }

    @Override
    public void onBindViewHolder(NavigationAdapter.MenuViewHolder holder, int position) {
        bindMenuItem(holder, position);
    }

    public void bindMenuItem(final MenuViewHolder holder, final int position) {
        MenuItem menuItem = items.get(position);
        // The first entry is highlighted.
        if(position==0){
            holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.view2));
        }else{
            // Both branches set a color because holders are recycled; without this branch, a row
            // reused from position 0 would keep the highlight.
            holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // getIcon must return a drawable resource id, because setImageResource resolves the value
        // as one.
        holder.iconView.setImageResource(menuItem.getIcon());
        // An alpha of 0.54 draws the icon at 54% opacity; it applies to the whole ImageView.
        holder.iconView.setAlpha(0.54f);
        holder.titleView.setText(menuItem.getTitle());
    }

    public MenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context, and attachToRoot false leaves
        // adding the row to the RecyclerView.
        View itemView = inflater.inflate(R.layout.custom_navigation_drawer, parent, false);
        return new MenuViewHolder(itemView);
    }

    public class MenuViewHolder extends
            RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextViewRobotoMedium titleView;
        private RelativeLayout containerView;
        /**
         * Each of the three ids must exist in custom_navigation_drawer with the type it is cast
         * to, or the cast throws.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imgMenu);
            titleView = (TextViewRobotoMedium) itemView.findViewById(R.id.titleMenu);
            containerView = (RelativeLayout) itemView.findViewById(R.id.containerItem);
        }
    }
}
