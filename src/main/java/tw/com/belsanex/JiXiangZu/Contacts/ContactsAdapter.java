/*
 * Shows a MemberObject's member list as RecyclerView rows, each with an avatar, a name, a title
 * and an icon whose image and visibility depend on inAllMemberGroup and the member's common
 * status. Clicks on four views in a row pass through ViewHolder.onClick to a static ClickListener,
 * along with the adapter position. The caller owns the list inside memberObject: after appending
 * to it, the caller calls updateData with the count added. deleteItem removes a row and notifies
 * the view, and setEmpty drops the object so that getItemCount falls to zero.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tw.com.belsanex.JiXiangZu.Object.MemberObject;
import tw.com.belsanex.JiXiangZu.R;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    private MemberObject memberObject;
    private boolean inAllMemberGroup;
    /**
     * Static, so every ContactsAdapter instance and holder shares one listener.
     */
    private static ClickListener clickListener;
    private Activity activity;

    ContactsAdapter(MemberObject memberObject, boolean inAllMemberGroup, Activity activity) {
        this.memberObject = memberObject;
        this.inAllMemberGroup = inAllMemberGroup;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // An empty picture name shows the bundled avatar. Otherwise Glide loads the base URL
        // string plus "Upload/Member/" plus the file name, and shows the avatar if loading fails.
        if (memberObject.getMember().get(i).getMember_pic().equals(""))
            holder.iconUser.setImageResource(R.mipmap.avatar);
        else {
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.avatar);
            Glide.with(activity)
                    .setDefaultRequestOptions(options)
                    .load(activity.getString(R.string.hjiUrl) + "Upload/Member/" + memberObject.getMember().get(i).getMember_pic())
                    .into(holder.iconUser);
        }
        holder.textName.setText(memberObject.getMember().get(i).getMember_name());
        holder.textCompanyPosition.setText(memberObject.getMember().get(i).getMember_corporate_title());
        // Outside the all-member group, every row shows the delete image. Inside it, the icon
        // keeps its layout image and is hidden when common_status is "1".
        if (!inAllMemberGroup) {
            holder.iconFavorite.setImageResource(R.mipmap.delete);
            holder.iconFavorite.setVisibility(View.VISIBLE);
        } else {
            if (memberObject.getMember().get(i).getCommon_status().equals("1"))
                holder.iconFavorite.setVisibility(View.INVISIBLE);
            else
                holder.iconFavorite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when memberObject or its list is null, as after setEmpty.
        int count = 0;
        try {
            count = memberObject.getMember().size();
        } catch (NullPointerException e) {
        }
        return count;
    }

    void deleteItem(int position) {
        List<MemberObject.MemberBean> list = memberObject.getMember();
        // Changes the caller's list in place and then notifies only that one position, so that the
        // row is animated out. The position must be in range.
        list.remove(position);
        memberObject.setMember(list);
        notifyItemRemoved(position);
    }

    void updateData(int numberOfNewItems) {
        // Expects the new items to be at the end already. For example, a size of 25 with 5 new
        // items notifies an insertion at positions 20 to 24.
        notifyItemRangeInserted(memberObject.getMember().size() - numberOfNewItems, numberOfNewItems);
    }

    public void setEmpty() {
        try {
            // The size is read before nulling so that the removal covers every old row. If the
            // object is already null, size() throws and the method only logs.
            int prevSize = memberObject.getMember().size();
            memberObject = null;
            notifyItemRangeRemoved(0, prevSize);
        } catch (NullPointerException e) {
            Log.e("TAG/setEmpty", "原本就是空的");
        }
    }

    void setOnItemClickListener(ClickListener clickListener) {
        // Setting the listener on one adapter replaces it for all adapters, because the field is
        // static.
        ContactsAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClickFavorite(int position, View v);
        void onImageClickCall(int position, View v);
        void onImageClickAddContact(int position, View v);
        void onRecyclerView(int position, View v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconUser;
        private TextView textName;
        private TextView textCompanyPosition;
        private ImageView iconFavorite;
        private ImageView calendarCall;
        private ImageView calendarAddContact;
        private LinearLayout recycleItemLayout;

        ViewHolder(View view) {
            super(view);
            iconUser = view.findViewById(R.id.iconUser);
            textName = view.findViewById(R.id.textName);
            textCompanyPosition = view.findViewById(R.id.textCompanyPosition);
            iconFavorite = view.findViewById(R.id.iconFavorite);
            iconFavorite.setOnClickListener(this);
            calendarCall = view.findViewById(R.id.calendarCall);
            calendarCall.setOnClickListener(this);
            calendarAddContact = view.findViewById(R.id.calendarAddContact);
            calendarAddContact.setOnClickListener(this);
            recycleItemLayout = view.findViewById(R.id.recycleItemLayout);
            recycleItemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Routes by the clicked view's id. getAdapterPosition can be NO_POSITION while the row
            // is not bound.
            switch (v.getId()) {
                case R.id.iconFavorite:
                    clickListener.onItemClickFavorite(getAdapterPosition(), v);
                    break;
                case R.id.calendarCall:
                    clickListener.onImageClickCall(getAdapterPosition(), v);
                    break;
                case R.id.calendarAddContact:
                    clickListener.onImageClickAddContact(getAdapterPosition(), v);
                    break;
                case R.id.recycleItemLayout:
                    clickListener.onRecyclerView(getAdapterPosition(), v);
                    break;
            }
        }
    }
}
