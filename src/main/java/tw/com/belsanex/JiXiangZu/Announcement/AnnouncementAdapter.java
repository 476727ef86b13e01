package tw.com.belsanex.JiXiangZu.Announcement;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;
import tw.com.belsanex.JiXiangZu.R;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {
    private ActivitiesObject activitiesObject;


    private static ClickListener clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dateTextView;
        private TextView detailTextView;
        private ImageView iconImage;
        private ImageView calendarImageView;
        private RelativeLayout recycleItemLayout;


        ViewHolder(View itemView){
            super(itemView);
            dateTextView = itemView.findViewById(R.id.item_tv);
            detailTextView = itemView.findViewById(R.id.item_tv2);
            iconImage = itemView.findViewById(R.id.iconImage);
            calendarImageView = itemView.findViewById(R.id.imageView2);

            recycleItemLayout = itemView.findViewById(R.id.recycleItemLayout);
            calendarImageView.setOnClickListener(this);
            recycleItemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() ==  R.id.recycleItemLayout){
                clickListener.onItemClick(getAdapterPosition(), v);
            }else if(v.getId() ==  R.id.imageView2){
                clickListener.onImageClick(getAdapterPosition());
            }

        }
    }



    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.announce_recycleview_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnouncementAdapter.ViewHolder holder, int position) {
        holder.dateTextView.setText(activitiesObject.getResult().get(position).getActivities_date());
        holder.detailTextView.setText(activitiesObject.getResult().get(position).getActivities_name());

        if(Integer.valueOf(activitiesObject.getResult().get(position).getIs_read()) == 1) {
            holder.iconImage.setImageResource(R.mipmap.logo);
        }else{
            holder.iconImage.setImageResource(R.mipmap.new_logo);
        }
    }

    @Override
    public int getItemCount() {
        int tmp = 0;
        try {
            tmp = activitiesObject.getResult().size();
        }catch (NullPointerException ignored){

        }


        return tmp;
    }


    void updateData(int numberOfNewItems) {
        notifyItemRangeInserted(activitiesObject.getResult().size() - numberOfNewItems, numberOfNewItems);
    }

    AnnouncementAdapter(ActivitiesObject activitiesObject) {
        this.activitiesObject = activitiesObject;
    }

    void setOnItemClickListener (ClickListener clickListener) {
        AnnouncementAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
        void onImageClick(int position);
    }

    public void setEmpty(){
        try {
            int tmp = activitiesObject.getResult().size();
            activitiesObject = null;
            notifyItemRangeRemoved(0, tmp);
        }catch (NullPointerException ignored) {
            Log.e("TAG/setEmpty", "原本就是空的");
        }
    }
}
