package com.ralrazo.apps.androidapp.repositories;

import com.torlarex.common.BackgroundTasksHandler;
import com.torlarex.common.RalrazoRoomDatabase;

/**
 * Access to the visit drafts kept in Room.
 */
public class VisitRepository {
    private final RalrazoRoomDatabase database;

    public VisitRepository(RalrazoRoomDatabase database) {
        this.database = database;
    }

    /**
     * Deletes every stored visit draft off the main thread.
     */
    public void deleteVisit() {
        BackgroundTasksHandler.post(() -> database.visitDao().deleteAll());
    }
}
