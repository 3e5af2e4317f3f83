package com.ralrazo.apps.androidapp.interfaces;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
