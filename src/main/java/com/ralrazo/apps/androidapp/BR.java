/*
 * Six public int constants numbered 0 to 5, one per property name, with _all as 0.
 */
package com.ralrazo.apps.androidapp;

public class BR {
  public static final int _all = 0;

  public static final int alias = 1;

  public static final int listener = 2;

  public static final int model = 3;

  public static final int name = 4;

  public static final int viewModel = 5;
}
