// Part of the MPAndroidChart stand-in, written for this app: the X axis of a bar or line chart,
// with its labels drawn above (TOP) or below (BOTTOM) the plot.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
