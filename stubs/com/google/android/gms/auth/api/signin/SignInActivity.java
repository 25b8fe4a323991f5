package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for Google's sign-in screen, built in code: a name, OK (android.R.id.button1) returns it,
 * Cancel (android.R.id.button2) returns RESULT_CANCELED.
 */
public class SignInActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_NAME = "name";

    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("Nume");
        layout.addView(name);
        layout.addView(button(android.R.id.button1, "OK"));
        layout.addView(button(android.R.id.button2, "Renunta"));
        setContentView(layout);
    }

    private Button button(int id, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == android.R.id.button2) {
            setResult(RESULT_CANCELED);
        } else if (name.getText().toString().trim().isEmpty()) {
            name.setError("Scrie un nume");
            return;
        } else {
            // The result holds only the typed name as an extra, whereas Google's real sign-in
            // screen lets the user choose an actual Google account.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME, name.getText().toString().trim()));
        }
        finish();
    }
}
