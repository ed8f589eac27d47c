/*
 * Reuses the enrol screen as an unlock screen. It sets lockType from the saved preferences before
 * super.onCreate, so the right input is shown, then compares each entry with the saved code. A
 * correct code hides lock_layout and shows menu_layout, whose buttons open the folders and the
 * settings. A wrong code only shows a toast and leaves the input ready for another try.
 */
package com.talverel.secretsafe.rp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talverel.secretsafe.rp.service.LockService;

/**
 * The launcher. With no lock enrolled it opens the PIN enrol screen; otherwise it asks for the
 * enrolled PIN or pattern on the enrol screens' views and opens its menu, the folders and the
 * settings, only on the right one.
 */
public class StartActivity extends EnrollPinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, which reads lockType to pick the visible input; -1
        // means nothing is enrolled.
        lockType = LockService.getLockType(this);
        super.onCreate(savedInstanceState);
        if (lockType == -1) {
            Intent intent = new Intent(this, EnrollPinActivity.class);
            intent.putExtra("IsFirst", "true");
            startActivity(intent);
            // Returning right after finish keeps the forgot and menu listeners from being set on a
            // closing screen.
            finish();
            return;
        }
        View btn_forgot = findViewById(R.id.btn_forgot);
        btn_forgot.setVisibility(View.VISIBLE);
        btn_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SecurityPageActivity.class);
                intent.putExtra("securitycheck", "true");
                // Tells the security screen which lock is being recovered: TYPE_PIN maps to
                // "pinlock" and any other type to "patternlock".
                intent.putExtra("From", lockType == LockService.TYPE_PIN ? "pinlock" : "patternlock");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
            }
        });
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected String prompt() {
        return lockType == LockService.TYPE_PIN ? "Enter your PIN" : "Draw your pattern";
    }

    @Override
    protected void onCodeEntered(String code) {
        String saved = getSharedPreferences(LockService.LOCK_ENROLL_STATUS, MODE_PRIVATE).getString(LockService.LOCK_CODE, null);
        // This replaces the two-entry enrol check entirely, so firstCode is never used here; a
        // null saved code never equals an entry.
        if (code.equals(saved)) {
            findViewById(R.id.lock_layout).setVisibility(View.GONE);
            findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Wrong, try again", Toast.LENGTH_SHORT).show();
        }
    }
}
