/*
 * Shows three subscription plans in a horizontal list built in code. Each plan has an amount,
 * points, description and type as display strings, and the plans are passed to SubscriptionAdapter
 * in the order Gold, Bronze, Silver. Nothing is loaded from a server, and the back arrow hands off
 * to MainActivity's back handling.
 */
package com.store.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.activities.MainActivity;
import com.store.adapaters.SubscriptionAdapter;
import com.store.data.Subscription;

import java.util.ArrayList;
import java.util.List;

public class FragmentSubscription extends Fragment implements View.OnClickListener {
    private Context mContext;
    private ImageView mImgBackArrow;
    private RecyclerView mRvList;

    public FragmentSubscription() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        // Used both for the adapter and for the MainActivity cast in onClick, so the host must be
        // MainActivity.
        mContext = getContext();
        mRvList = view.findViewById(R.id.rv_list);
        mImgBackArrow = view.findViewById(R.id.img_back_arrow);
        mImgBackArrow.setOnClickListener(this);

        // Amounts and points already carry their currency sign and units, so the adapter receives
        // finished text rather than numbers.
        List<Subscription> subscriptionList = new ArrayList<>();
        Subscription subscription = new Subscription();
        subscription.setAmount("₹ 999");
        subscription.setPoints("12000 pt");
        subscription.setDescription("Lifetime Access");
        subscription.setType("Gold");

        Subscription subscription1 = new Subscription();
        subscription1.setAmount("₹ 666");
        subscription1.setPoints("9000 pt");
        subscription1.setDescription("One year Access ");
        subscription1.setType("Bronze");

        Subscription subscription2 = new Subscription();
        subscription2.setAmount("₹ 333");
        subscription2.setPoints("5000 pt");
        subscription2.setDescription("Six Months Access");
        subscription2.setType("Silver");


        subscriptionList.add(subscription);
        subscriptionList.add(subscription1);
        subscriptionList.add(subscription2);


        setSubscriptionList(subscriptionList);
        return view;
    }

    /**
     * Sets a horizontal layout and a fresh adapter on each call.
     */
    public void setSubscriptionList(List<Subscription> subscriptionList){
        // The adapter gets the caller's list, so its rows follow that list's order.
        SubscriptionAdapter adapter  = new SubscriptionAdapter(mContext,subscriptionList);
                mRvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back arrow has a listener, so this is the only case handled.
            case R.id.img_back_arrow:
                ((MainActivity)mContext).onBackPressed();
                break;
        }
    }
}
