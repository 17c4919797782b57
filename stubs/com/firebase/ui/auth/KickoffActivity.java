// Stand-in for FirebaseUI's sign-in screen (not served here): a name and an email field; signing in
// makes that user the Firebase Auth user and returns RESULT_OK. The uid is made from the email, so
// the same email always signs in as the same user.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.SignedInUser;

import java.util.UUID;

public class KickoffActivity extends Activity {
  public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.KICKOFF";

  public EditText nameInput;
  public EditText emailInput;
  public Button signInButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(this);
    title.setText("Sign in with " + getIntent().getStringArrayListExtra("providers"));
    nameInput = new EditText(this);
    nameInput.setHint("Name");
    emailInput = new EditText(this);
    emailInput.setHint("Email");
    signInButton = new Button(this);
    signInButton.setText("Sign in");
    signInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Any email, empty included, signs in with no password or provider round trip, unlike
        // FirebaseUI, and the response carries no user or token.
        String email = emailInput.getText().toString();
        String uid = UUID.nameUUIDFromBytes(email.getBytes()).toString().replace("-", "");
        FirebaseAuth.getInstance().currentUser = new SignedInUser(uid, nameInput.getText().toString(), email,
            "android.resource://android/drawable/sym_def_app_icon");
        setResult(RESULT_OK, new Intent().putExtra("extra_idp_response", new IdpResponse()));
        finish();
      }
    });
    layout.addView(title);
    layout.addView(nameInput);
    layout.addView(emailInput);
    layout.addView(signInButton);
    setContentView(layout);
  }
}
