/*
 * Shows a list of text rows in a RecyclerView and marks one row as checked with a green check
 * image and red text; the other rows get the uncheck image and white text. The list, context and
 * checked index come from the constructor. updateAdapter can replace them and then redraws every
 * row. Tapping a row passes its position to the listener set with setOnItemClickListener; the
 * adapter does not move the check itself.
 */
package com.zalrelin.usbcontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DigitalFilterAdapter extends RecyclerView.Adapter<DigitalFilterAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> textList;
    /**
     * Index of the checked row; a value outside 0 to size-1 leaves every row unchecked.
     */
    private int checkPosition;

    private OnItemClickListener mOnItemClickListener;

    public DigitalFilterAdapter(Context context, ArrayList<String> textList, int checkPosition) {
        this.context = context;
        this.textList = textList;
        this.checkPosition = checkPosition;

    }

    public void updateAdapter(Context context, ArrayList<String> textList, int checkPosition) {
        this.context = context;
        this.textList = textList;
        this.checkPosition = checkPosition;
        // notifyDataSetChanged rebinds all rows so that the new check position shows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return textList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usb_digital_filter_dialog_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.text.setText(textList.get(position));
        // Each branch sets both the image and the text color because a recycled holder keeps the
        // look of the row it showed before.
        if (checkPosition == position) {
            holder.check.setImageResource(R.drawable.check_green);
            holder.text.setTextColor(context.getColor(R.color.redcustom));
        } else {
            holder.check.setImageResource(R.drawable.uncheck);
            holder.text.setTextColor(context.getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                mOnItemClickListener.onItemClickListener(position);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView check;
        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.check = itemView.findViewById(R.id.check);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
