package com.ralrazo.apps.androidapp.services.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.data.dao.ClientsDao;
import com.torlarex.common.RalrazoRoomDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Periodic background work that brings the local client cache (Room `clients`) in line with the
 * rep's clients on the server: new clients are inserted, known ones updated and the ones the
 * server no longer lists deleted.
 */
public class FetchClientsWorker extends Worker {

    public FetchClientsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            new ClientsWorker(getApplicationContext()).syncClients();
            return Result.success();
        } catch (IllegalStateException e) {
            // Offline or no reply: try again later.
            return Result.retry();
        }
    }

    /**
     * One sync run: clientEntitiesFromServer holds the server's list and entities the cached rows
     * as they stood before the sync.
     */
    public static class ClientsWorker {
        private final Context context;
        public List<ClientEntity> clientEntitiesFromServer;
        public List<ClientEntity> entities;

        public ClientsWorker(Context context) {
            this.context = context;
        }

        /**
         * Runs on the calling (background) thread. Throws IllegalStateException when offline.
         */
        void syncClients() {
            clientEntitiesFromServer = new Client(context).getClientEntities();
            if (clientEntitiesFromServer == null) {
                // A reply that could not be read leaves the cache as it is.
                return;
            }
            ClientsDao clientsDao = RalrazoRoomDatabase.getInstance(context).clientsDao();
            entities = clientsDao.getClients();

            Set<Integer> serverClientIds = new HashSet<>();
            for (ClientEntity clientFromServer : clientEntitiesFromServer) {
                serverClientIds.add(clientFromServer.id);
            }
            for (ClientEntity cachedClient : entities) {
                if (!serverClientIds.contains(cachedClient.id)) {
                    clientsDao.deleteClientById(cachedClient.id);
                }
            }
            // Insert replaces a row with the same id, so this both adds and updates.
            for (ClientEntity clientFromServer : clientEntitiesFromServer) {
                clientsDao.insertClient(clientFromServer);
            }
        }
    }
}
