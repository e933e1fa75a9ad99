/*
 * Wires an @-mention trigger onto a text field. The given TextView is shown with the text "@".
 * Tapping it, or any edit that leaves the EditText ending in "@", opens PersonalSendLetterActivity
 * for a result. Both paths go through statFriendsActivity, which uses request code 1002 for a tap
 * and 1001 for typing, so the hosting Activity can tell the two apart when the result comes back.
 */
package com.brabedex.doufu.util.at;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.PersonalSendLetterActivity;

public class AtClickListen {
    /**
     * Must be an Activity, because statFriendsActivity casts it to start the screen and set its
     * transition.
     */
    private Context context;

    public AtClickListen(final Context context, final EditText editText, TextView textView) {
        this.context = context;
        initAt(editText, textView);
    }

    private void initAt(final EditText editText, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText("@");
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statFriendsActivity(1002);
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, so deleting text that turns "hi@x" into "hi@" opens
                    // the screen again, just as typing the "@" does.
                    if (editText.getText().toString().endsWith("@")){
                        statFriendsActivity(1001);
                    }
                }
            });
        }
    }

    /**
     * The request code comes back unchanged in the Activity's result, and the TYPE extra tells the
     * opened screen which flow started it.
     */
    protected void statFriendsActivity(int newForResult1) {
        Intent intent2 = new Intent(context, PersonalSendLetterActivity.class);
        intent2.putExtra("TYPE", "fromNewUgc");
        ((Activity) context).startActivityForResult(intent2, newForResult1);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_in_from_left_at);

    }
}
