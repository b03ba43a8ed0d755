/*
 * Binds a caller-supplied list of Subscription objects to subscription_item_layout rows, copying
 * four fields into four TextViews on each bind. The list is kept by reference and read on every
 * bind. Nothing here edits it or reacts to taps, and a null list shows no rows. Changes to the
 * list reach the screen only after the caller calls one of the adapter's notify methods.
 */
package com.store.adapaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.Subscription;

/**
 * Lists subscription plans with type, amount, points and description.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "QuizLeaderBoardAdapter";

    private Context mContext;

    private java.util.List<Subscription> subscriptionList;

    public SubscriptionAdapter(Context mContext, java.util.List<Subscription> subscriptionList) {
        this.mContext = mContext;
        this.subscriptionList = subscriptionList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Only guards the get below: with a null list getItemCount returns 0, so RecyclerView
        // never binds a row.
        if (subscriptionList != null) {
            final Subscription subscription = subscriptionList.get(position);
            itemViewHolder.mTxtType.setText(subscription.getType());
            itemViewHolder.mTxtAmount.setText(subscription.getAmount());
            itemViewHolder.mTxtPoints.setText(subscription.getPoints());
            itemViewHolder.mTxtDescription.setText(subscription.getDescription());

            itemViewHolder.bind(subscription);

        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than as an error.
        if (subscriptionList != null) {
            return subscriptionList.size();
        } else {
            return 0;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtType;
        TextView mTxtAmount;
        TextView mTxtPoints;
        TextView mTxtDescription;


        /**
         * Finds the four TextViews once per inflated row; recycled rows reuse them when
         * onBindViewHolder sets new text.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            mTxtType = itemView.findViewById(R.id.txt_type);
            mTxtAmount = itemView.findViewById(R.id.txt_amount);
            mTxtPoints = itemView.findViewById(R.id.txt_points);
            mTxtDescription = itemView.findViewById(R.id.txt_description);
        }

        public void bind(final Subscription subscription) {

        }
    }

}
