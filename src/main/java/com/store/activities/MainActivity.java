/*
 * Hosts the app's fragments in one container. onCreate adds the home fragment under a tag and,
 * when the launching intent asks for it, stacks the subscription plans on top. onNewIntent stacks
 * a quiz fragment over whatever is shown. Each overlay is added with the fragment below it hidden
 * and is recorded on the back stack, so Back pops the overlay and reveals the fragment below.
 */
package com.store.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.store.R;
import com.store.fragments.FragmentMain;
import com.store.fragments.FragmentQuestions;
import com.store.fragments.FragmentSubscription;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // After recreation the FragmentManager restores the tagged home fragment, so this check
        // stops a second copy being added and stops the subscribe extra being acted on again.
        if (getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.main)) == null) {
            FragmentMain fragment = new FragmentMain();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment, fragment, getResources().getString(R.string.main));
            // The home fragment is not put on the back stack, so Back with nothing stacked above
            // it finishes the activity.
            fragmentTransaction.commit();
            // Subscribe on the welcome screen opens the plans over the home; back returns to it.
            if (getIntent().getBooleanExtra("subscribe", false)) {
                getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fragment, new FragmentSubscription())
                        .addToBackStack(null).commit();
            }
        }
    }

    /**
     * A topic of StoreChapTopic brings this activity back with its quiz, which opens over the
     * fragment shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(FragmentQuestions.QUIZ_DATA)) {
            FragmentQuestions fragment = new FragmentQuestions();
            // The quiz receives all of the intent's extras as its arguments, QUIZ_DATA included.
            fragment.setArguments(intent.getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // findFragmentById returns the fragment most recently added to the container, so the
            // one currently on top is hidden.
            fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.fragment));
            fragmentTransaction.add(R.id.fragment, fragment, "Questions");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays the same during the loop, which queues
        // one pop per entry plus one more; a pop with nothing left on the stack does nothing.
        for (int i = 0; i <= fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }
}
