package com.ralrazo.apps.androidapp.printing;

/**
 * ESC/POS commands for receipt printers. The last byte of ESC_Align and GS_ExclamationMark is the
 * argument the caller sets before sending.
 */
public class Command {
    /**
     * ESC a n: justification, n = 0 left, 1 centre, 2 right.
     */
    public static byte[] ESC_Align = new byte[]{0x1B, 0x61, 0x00};

    /**
     * GS ! n: character size, high nibble width, low nibble height (0x10 double width).
     */
    public static byte[] GS_ExclamationMark = new byte[]{0x1D, 0x21, 0x00};

    /**
     * GS V m n: feed n dots and cut the paper.
     */
    public static byte[] GS_V_m_n = new byte[]{0x1D, 0x56, 0x42, 0x00};
}
