/*
 * Holds fixed integer ids, zero through five, for six named binding properties.
 */
package com.github.gcacace.signaturepad;

public class BR {
  public static final int _all = 0;
  public static final int alias = 1;
  public static final int listener = 2;
  public static final int model = 3;
  public static final int name = 4;
  public static final int viewModel = 5;
}
