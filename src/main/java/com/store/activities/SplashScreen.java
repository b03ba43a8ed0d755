/*
 * Shows the splash layout for two seconds on a background thread. It then opens login when no user
 * id is saved, or MainActivity otherwise, clearing the task so Back cannot return to the splash.
 */
package com.store.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.store.R;
import com.store.Utils.Preferences;

public class SplashScreen extends AppCompatActivity {
    private Preferences preferences;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mContext = getApplicationContext();
        preferences = new Preferences(mContext);
        //show the splash screen for two seconds before moving on
        Thread logoTimer = new Thread() {
            // Runs off the main thread, so the two-second sleep does not block drawing the splash.
            public void run() {
                try {
                    sleep(2000);
                    // Opens nothing if this screen was closed (Back) during the two seconds.
                    if (!isFinishing()) {
                        gotoNextActivity();
                    }
                } catch (Exception e) {
                    // An interrupted sleep ends up here, and then no next screen is opened.
                    e.printStackTrace();
                }
            }
        };

        logoTimer.start();
    }

    private void gotoNextActivity() {
        if (preferences.getUserId() == null) {
            Intent i = new Intent(mContext, LogInActivity.class);
            // Forwards branchId and studentId from the launching intent to login; an absent extra
            // is passed on as null.
            i.putExtra("branchId", getIntent().getStringExtra("branchId"));
            i.putExtra("studentId", getIntent().getStringExtra("studentId"));
            startActivity(i);
            finishAffinity();
        } else {
            Intent i = new Intent(mContext, MainActivity.class);
            startActivity(i);
            finishAffinity();
        }
    }
}
