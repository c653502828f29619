/*
 * Shows tournament groups as list rows, each with a group label and four team slots that hold a
 * code and a flag image. bindGroup builds the label from a string resource plus the last character
 * of the stored name. It then fills the slots from getTeam1 to getTeam4, loading each flag with
 * Glide from the team's getClub value. Row taps go to the OnItemClickListener set through
 * setOnGroupClickListener, which must be set before the first tap.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.listener.OnItemClickListener;
import com.galdania.worldcup2018.model.Squad;
import com.galdania.worldcup2018.widget.TextViewRobotoMedium;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * One row per group with its four team slots. A missing
 * slot shows "?" and the placeholder flag.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private Context context;
    private OnItemClickListener listener;
    /**
     * Holds the caller's list as given; both the item count and binding read from it.
     */
    ArrayList<Squad> groups = null;

    public GroupAdapter(Context context, ArrayList<Squad> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        bindGroup(holder, position);
    }

    public void setOnGroupClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        Squad group = groups.get(position);
        if (group != null) {
            // The name must not be null or empty: an empty name gives substring(-1) and throws
            // StringIndexOutOfBoundsException.
            String groupName = context.getResources().getString(R.string.group) + " ";
            // Only the last character of the stored name (the group letter) is shown.
            groupName += group.getName().substring(group.getName().trim().length() - 1);

            // For the name "Group A" the trimmed length is 7, so substring(6) gives "A" and the
            // label becomes the resource text plus " A". For "Group A " the same index is applied
            // to the untrimmed name, so the trailing space is kept and "A " is shown.
            holder.groupNameView.setText(groupName);
            // getPosition supplies the slot's code text and getClub the image source for Glide,
            // with flag_noname shown while the image loads.
            if (group.getTeam1() != null) {
                holder.team1CodeView.setText(group.getTeam1().getPosition());
                Glide.with(context).load(group.getTeam1().getClub()).placeholder(R.drawable.flag_noname).into(holder.flag1View);
            } else {
                holder.team1CodeView.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag1View);
            }
            if (group.getTeam2() != null) {
                holder.team2CodeView.setText(group.getTeam2().getPosition());
                Glide.with(context).load(group.getTeam2().getClub()).placeholder(R.drawable.flag_noname).into(holder.flag2View);
            } else {
                holder.team2CodeView.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag2View);
            }
            if (group.getTeam3() != null) {
                holder.team3CodeView.setText(group.getTeam3().getPosition());
                Glide.with(context).load(group.getTeam3().getClub()).placeholder(R.drawable.flag_noname).into(holder.flag3View);
            } else {
                holder.team3CodeView.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag3View);
            }
            // Every slot is set in both branches, so a recycled row never keeps the previous
            // group's teams.
            if (group.getTeam4() != null) {
                holder.team4CodeView.setText(group.getTeam4().getPosition());
                Glide.with(context).load(group.getTeam4().getClub()).placeholder(R.drawable.flag_noname).into(holder.flag4View);
            } else {
                holder.team4CodeView.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag4View);
            }
        }
    }

    public GroupViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_group_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    public class GroupViewHolder extends
            RecyclerView.ViewHolder {
        private ImageView flag1View;
        private ImageView flag2View;
        private ImageView flag3View;
        private ImageView flag4View;
        private TextViewRobotoMedium groupNameView;
        private TextViewRobotoRegular team1CodeView;
        private TextViewRobotoRegular team2CodeView;
        private TextViewRobotoRegular team3CodeView;
        private TextViewRobotoRegular team4CodeView;


        public GroupViewHolder(View itemView) {
            super(itemView);
            flag1View = (ImageView) itemView.findViewById(R.id.imgTeam1GroupItem);
            flag2View = (ImageView) itemView.findViewById(R.id.imgTeam2GroupItem);
            flag3View = (ImageView) itemView.findViewById(R.id.imgTeam3GroupItem);
            flag4View = (ImageView) itemView.findViewById(R.id.imgTeam4GroupItem);

            groupNameView = (TextViewRobotoMedium) itemView.findViewById(R.id.txtGroupNameItem);

            team1CodeView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam1CodeGroupItem);
            team2CodeView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam2CodeGroupItem);
            team3CodeView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam3CodeGroupItem);
            team4CodeView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam4CodeGroupItem);

            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so it reports the row's current index, which is RecyclerView.NO_POSITION (-1) while
            // the row is being removed or laid out anew.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
