/*
 * Welcome screen that shows a name and id taken from the launching intent. Either button replaces
 * the whole task with MainActivity and passes whether the user chose to subscribe, so MainActivity
 * can open the subscription plans over its home screen.
 */
package com.store.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.store.R;
import com.store.Utils.Preferences;

/**
 * Shows the name and id passed in the intent; both buttons open the store home, Subscribe with
 * the subscription plans over it.
 */
public class CongratsActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    Button mBtnSubscribe, mBtnStartQuiz;

    private TextView mTxtUniqueId, mTxtUserName;

    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats);
        // Only used to build intents and resolve preference keys, so the application context is
        // enough here.
        mContext = getApplicationContext();

        preferences = new Preferences(mContext);
        mBtnSubscribe = findViewById(R.id.btn_subscribe);
        mBtnStartQuiz = findViewById(R.id.btn_start_quiz);

        mTxtUniqueId = findViewById(R.id.txt_uniq_id);
        mTxtUserName = findViewById(R.id.txt_login_name);

        Intent intent = getIntent();
        // A missing extra gives null, which shows as "Hi, null" for the name and as empty text for
        // the id.
        String name = intent.getStringExtra("studentName");
        String id = intent.getStringExtra("userId");
        mTxtUserName.setText("Hi, " + name);
        mTxtUniqueId.setText(id);
        mBtnSubscribe.setOnClickListener(this);
        mBtnStartQuiz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_subscribe) {
            // true asks MainActivity to stack the subscription plans over its home fragment; false
            // opens the home alone.
            gotoNextActivity(true);
        } else if (id == R.id.btn_start_quiz) {
            gotoNextActivity(false);
        }
    }

    private void gotoNextActivity(boolean subscribe) {
        startActivity(new Intent(mContext, MainActivity.class).putExtra("subscribe", subscribe));
        // Closes this screen and the activities below it in the task, so Back from MainActivity
        // leaves the app instead of returning here.
        finishAffinity();
    }
}
