/*
 * Opens the declaration web page in whatever app handles a VIEW intent when the registration
 * screen's declaration link is clicked.
 */
package com.welsavik.health.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeclarationClickListener implements View.OnClickListener {

    final ActivityRegistration registrationActivity;

    DeclarationClickListener(final ActivityRegistration registration) {
        super();
        this.registrationActivity = registration;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://www.vendor.example/declaration.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The registration activity serves only as the launching context. None of its fields are
        // read or changed.
        this.registrationActivity.startActivity(intent);
    }
}
