package com.ralrazo.apps.androidapp.activities.test;

/**
 * A card of the test grid: a name and an icon resource.
 */
public class TestModule {
    private final String name;
    private final int icon;

    public TestModule(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
