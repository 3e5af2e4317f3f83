package com.ralrazo.apps.androidapp.interfaces;

/**
 * Click callback of a list row; the item is the row's bound object.
 */
public interface RecyclerItemClickListener {
    void onItemClicked(Object item);
}
