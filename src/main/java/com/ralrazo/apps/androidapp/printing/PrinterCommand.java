package com.ralrazo.apps.androidapp.printing;

/**
 * Builders of ESC/POS commands that take an argument.
 */
public class PrinterCommand {

    /**
     * ESC J n: prints the buffer and feeds the paper by n dots (0-255).
     */
    public static byte[] POS_Set_PrtAndFeedPaper(int feed) {
        if (feed > 255 || feed < 0) {
            return null;
        }
        return new byte[]{0x1B, 0x4A, (byte) feed};
    }
}
