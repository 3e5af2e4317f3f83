package com.ralrazo.apps.androidapp.activities.settings;

import androidx.lifecycle.ViewModel;

/**
 * State of the settings screen: whether the theme switch is on.
 */
public class SettingsViewModel extends ViewModel {
    private boolean theme;

    public boolean getTheme() {
        return theme;
    }

    public void setTheme(boolean theme) {
        this.theme = theme;
    }
}
