/*
 * Fills the home list with at most three activities from an ActivitiesObject, showing each one's
 * date, name, and a read or unread icon. Taps on a row and on its calendar icon go through a
 * single static ClickListener that the hosting fragment sets.
 */
package tw.com.belsanex.JiXiangZu.Main;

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

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private ActivitiesObject activitiesObject;
    /**
     * Static, so one listener is shared by every MainAdapter instance; the most recent
     * setOnItemClickListener call applies to the rows of all adapters.
     */
    private static ClickListener clickListener;

    MainAdapter(ActivitiesObject activitiesObject){
        this.activitiesObject = activitiesObject;
    }

    @NonNull
    @Override
    //view跟viewHolder的關係
    //回傳 new ViewHolder(view);
    //進入ViewHolder的class --- onBindViewHolder.
    public MainAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_recycleview_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainAdapter.ViewHolder viewHolder, int i) {
        viewHolder.dateTextView.setText(activitiesObject.getResult().get(i).getActivities_date());
        viewHolder.detailTextView.setText(activitiesObject.getResult().get(i).getActivities_name());
        // is_read is a string parsed as an integer: exactly 1 shows the regular logo, any other
        // number shows the new-item logo, and non-numeric text throws NumberFormatException.
        if(Integer.valueOf(activitiesObject.getResult().get(i).getIs_read()) == 1){
            viewHolder.iconImage.setImageResource(R.mipmap.logo);
        }else{
            viewHolder.iconImage.setImageResource(R.mipmap.new_logo);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows: five results give 3, two results give 2, and none give 0.
        if (activitiesObject.getResult().size() < 3){
            return activitiesObject.getResult().size();
        }else{
            return 3;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dateTextView;
        private TextView detailTextView;
        private ImageView calendarImageView;
        private RelativeLayout recycleItemLayout;
        private ImageView iconImage;

        ViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.item_tv);
            detailTextView = itemView.findViewById(R.id.item_tv2);
            calendarImageView = itemView.findViewById(R.id.imageView2);
            recycleItemLayout = itemView.findViewById(R.id.recycleItemLayout);
            iconImage = itemView.findViewById(R.id.iconImage);

            // The calendar image and the whole row both use this holder as their listener; onClick
            // tells them apart by view id.
            calendarImageView.setOnClickListener(this);
            recycleItemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.recycleItemLayout){
                // getAdapterPosition gives the row's current index in the adapter, which is the
                // same index the fragment uses to read its result list on click.
                clickListener.onItemClick(getAdapterPosition(), view);
            } else if (view.getId() == R.id.imageView2){
                clickListener.onImageClick(getAdapterPosition());
            }
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);

        void onImageClick(int position);
    }

    void setOnItemClickListener(ClickListener clickListener) {
        MainAdapter.clickListener = clickListener;
    }

}
