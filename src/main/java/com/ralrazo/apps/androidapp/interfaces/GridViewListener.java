package com.ralrazo.apps.androidapp.interfaces;

import android.view.View;

public interface GridViewListener<T> {
    void onGridItemClicked(T item, View view);
}
