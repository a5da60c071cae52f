package app.ralreto.user.fragments;

import android.os.Bundle;

import app.ralreto.user.R;
import app.ralreto.user.util.Navigator;

/**
 * Lets the user phone or email the app's own support contact, which needs no gym.
 */
public class AppSupportFragment extends HelpSupportFragment {

    @Override
    protected String getPhone() {
        return getString(R.string.app_support_phone);
    }

    @Override
    protected String getEmail() {
        return getString(R.string.app_support_email);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Navigator.getTitleView().setText(getString(R.string.app_support));
    }
}
