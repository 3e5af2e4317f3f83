package com.ralrazo.apps.androidapp.interfaces;

public interface SearchListener {
    void onSearch(String s);
}
