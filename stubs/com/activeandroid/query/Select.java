// Stand-in for ActiveAndroid's query.Select, written for this app: starts a SELECT over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /** All columns; the same as the plain Select. */
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
