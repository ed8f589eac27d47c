/*
 * Collects a code from the PIN text field or from a string of tapped grid dots, chosen by
 * lockType, which subclasses must set before onCreate. The OK button hands the code to
 * onCodeEntered. That method runs a two-step check held in firstCode: the first entry is stored
 * and the second is compared with it, and a mismatch goes back to the first step. Subclasses
 * override prompt and onCodeEntered to reuse the same input for checking instead of enrolling.
 */
package com.talverel.secretsafe.rp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.secretsafe.rp.service.LockService;

/**
 * Enrols a PIN: entered twice, both entries must match. It is saved with its lock type and
 * ENROLLED in the LOCK_ENROLL_STATUS preferences; with "IsFirst" "true" the security question
 * comes next. EnrollPatternActivity and StartActivity reuse its views and input.
 */
public class EnrollPinActivity extends AppCompatActivity {

    protected int lockType = LockService.TYPE_PIN;
    TextView txt_title;
    EditText edt_pin;
    /**
     * Collects the labels of the tapped dots in tap order, and a dot tapped twice is appended
     * twice; e.g. dots labelled 1, 5 and 9 give "159".
     */
    final StringBuilder pattern = new StringBuilder();
    /**
     * Null until a first non-empty entry is accepted, then holds that entry for comparison with
     * the second.
     */
    private String firstCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        txt_title = findViewById(R.id.txt_title);
        edt_pin = findViewById(R.id.edt_pin);
        ViewGroup pattern_grid = findViewById(R.id.pattern_grid);
        for (int i = 0; i < pattern_grid.getChildCount(); i++) {
            final Button dot = (Button) pattern_grid.getChildAt(i);
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pattern.append(dot.getText());
                }
            });
        }
        // Only one input is visible at a time, and it matches the source the OK button reads the
        // code from.
        boolean isPin = lockType == LockService.TYPE_PIN;
        edt_pin.setVisibility(isPin ? View.VISIBLE : View.GONE);
        pattern_grid.setVisibility(isPin ? View.GONE : View.VISIBLE);
        txt_title.setText(prompt());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = lockType == LockService.TYPE_PIN ? edt_pin.getText().toString() : pattern.toString();
                // Both inputs are cleared before onCodeEntered runs, so the next entry starts
                // empty whatever the outcome.
                edt_pin.setText("");
                pattern.setLength(0);
                onCodeEntered(code);
            }
        });
    }

    protected String prompt() {
        return lockType == LockService.TYPE_PIN ? "Enter a new PIN" : "Draw a new pattern";
    }

    protected void onCodeEntered(String code) {
        // An empty entry leaves firstCode as it is, so an empty second entry does not throw away
        // the first.
        if (code.isEmpty()) {
            Toast.makeText(this, "Nothing was entered", Toast.LENGTH_SHORT).show();
        } else if (firstCode == null) {
            firstCode = code;
            txt_title.setText("Enter it once more");
        } else if (!firstCode.equals(code)) {
            firstCode = null;
            txt_title.setText(prompt());
            Toast.makeText(this, "The two entries do not match", Toast.LENGTH_SHORT).show();
        } else {
            // LockService.getLockType later reads ENROLLED and LOCK_TYPE from this same
            // preferences file, and StartActivity reads LOCK_CODE from it.
            getSharedPreferences(LockService.LOCK_ENROLL_STATUS, MODE_PRIVATE).edit()
                    .putString(LockService.LOCK_CODE, code)
                    .putInt(LockService.LOCK_TYPE, lockType)
                    .putBoolean(LockService.LOCK_ENROLLED, true)
                    .apply();
            // Only the first-run path, which StartActivity opens with IsFirst set to "true", goes
            // on to the security question; in every case this screen then finishes.
            if ("true".equals(getIntent().getStringExtra("IsFirst")))
                startActivity(new Intent(this, SecurityPageActivity.class));
            finish();
        }
    }
}
