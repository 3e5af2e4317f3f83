// Stand-in for ActiveAndroid's query.Delete, written for this app: starts a DELETE over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
