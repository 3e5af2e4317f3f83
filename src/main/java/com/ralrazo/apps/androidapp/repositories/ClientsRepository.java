/*
 * Keeps a local store of clients in step with the server list and hands the clients to callers
 * through callbacks. getClients first reads the local rows. It then either returns them at once on
 * the caller's thread, or fetches the server list with OkHttp, deletes the local rows matching the
 * current list, saves the fetched clients and reads the store again. The refetch path therefore
 * runs its database work and its final callback on OkHttp's background thread. Every list
 * delivered through getOfflineClients is flagged isOnline false, including the one reread after a
 * fetch; only getRemoteClients passes true.
 */
package com.ralrazo.apps.androidapp.repositories;

import android.content.Context;
import android.net.Uri;

import com.activeandroid.query.Select;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.models.Client;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repository of ClientEntity values backed by the Client model table; the context supplies the
 * user email and device id for requests.
 */
public class ClientsRepository extends BaseRepository<ClientEntity, Client> {

    private final Context context;

    public ClientsRepository(Context context) {
        this.context = context;
    }

    @Override
    public ClientEntity persist(ClientEntity clientEntity) {
        Client client = clientEntity.toModel();
        client.save();
        return clientEntity;
    }

    /**
     * Deletes the local Client rows whose server_id matches an id in the current local list, using
     * one DELETE whose first condition goes in where and each later one is joined with or. For ids
     * 4, 7 and 9 this gives server_id = 4 OR server_id = 7 OR server_id = 9. getOfflineClients
     * answers synchronously, so the delete has run before callback.onSuccess is called.
     */
    private void deleteAllClients(final DeleteOfflineClientsCallback callback) {

        getOfflineClients(new GetClientsCallback() {
            @Override
            public void onSuccess(List<ClientEntity> offlineClients, boolean isOnline) {
                com.activeandroid.query.From from = new com.activeandroid.query.Delete().from(Client.class);

                int index = 0;
                for (ClientEntity clientEntity : offlineClients) {
                    if (index == 0) {
                        // The id is turned to text and parsed, so it must read as a whole number;
                        // otherwise parseLong throws out of this callback instead of reaching
                        // callback.onError.
                        from.where("server_id = ?", Long.parseLong(clientEntity.id + ""));
                    } else {
                        from.or("server_id = ?", Long.parseLong(clientEntity.id + ""));
                    }
                    index++;
                }

                // An empty local list adds no condition, and the DELETE then runs on a table that
                // holds no rows.
                from.execute();
                callback.onSuccess();

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                e.printStackTrace();
            }
        });

    }

    /**
     * No refresh and no search term, so the server is queried only when the local store is empty.
     */
    public void getClients(GetClientsCallback callback) {
        getClients(callback, false, null);
    }

    /**
     * The local list is served when refresh is false and either it has rows or a search term is
     * given. Otherwise the server list is fetched, local rows are replaced with it, and the store
     * is read again.
     */
    public void getClients(final GetClientsCallback callback, final boolean refresh, final String search) {

        getOfflineClients(new GetClientsCallback() {
            @Override
            public void onSuccess(List<ClientEntity> offlineClients, boolean isOnline) {
                // Equivalent to !refresh && (rows exist || search != null). With refresh false, 12
                // local rows answer locally, and so do 0 rows with search "ab". With refresh
                // false, 0 rows and no search, the list is fetched, and any call with refresh true
                // also fetches.
                if ( (!offlineClients.isEmpty() && !refresh) || (offlineClients.isEmpty() && search != null && !refresh) ) {
                    // The local answer is delivered synchronously, on the thread that called
                    // getClients.
                    callback.onSuccess(offlineClients, false);
                } else {
                    getRemoteClients(new GetClientsCallback() {
                        @Override
                        public void onSuccess(final List<ClientEntity> remoteClients, boolean isOnline) {
                            // Old rows are removed before the fetched ones are saved, so a client
                            // missing from the server list is gone locally afterwards.
                            deleteAllClients(new DeleteOfflineClientsCallback() {
                                @Override
                                public void onSuccess() {
                                    for (ClientEntity clientEntity : remoteClients) {
                                        clientEntity.toModel().save();
                                    }
                                    // The caller receives the reread store, sorted by name and
                                    // flagged isOnline false, rather than the server list itself.
                                    getOfflineClients(callback, null);
                                }

                                @Override
                                public void onError(Exception e) {
                                    callback.onError(e);
                                }
                            });

                        }

                        @Override
                        public void onError(Exception e) {
                            callback.onError(e);
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                e.printStackTrace();
            }
        }, search);

    }

    public void getOfflineClients(GetClientsCallback callback) {
        getOfflineClients(callback, null);
    }

    /**
     * Loads every Client row ordered by name and converts each one to an entity. The callback runs
     * synchronously with isOnline false, and an empty table yields an empty list, never null.
     */
    public void getOfflineClients(GetClientsCallback callback, String nameOrClientType) {
        List<Client> clientList = (List) new Select().all().from(Client.class).orderBy("name ASC").execute();

        List<ClientEntity> clientEntities = new ArrayList<>();

        for (Client client : clientList) {
            clientEntities.add(ClientEntity.fromModel(client));
        }

        callback.onSuccess(clientEntities, false);
    }

    /**
     * Fetches this user's clients; getClients saves them locally once the old rows are cleared.
     * OkHttp delivers both callbacks on its own background thread.
     */
    public void getRemoteClients(final GetClientsCallback callback) {
        // Only the email is URL-encoded; the app version and device id are appended as they are.
        String clientsUrl = Settings.baseUrl + "/client?action=get_sr_clients&email=" + Uri.encode(Utility.getUserEmail(context)) + "&requesting_client=mobileapp&appversion=" + Settings.appVersionCode + "&deviceid=" + Utility.getDeviceId(context);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(clientsUrl)
                .build();

        // enqueue returns at once; the request runs asynchronously, and exactly one of onFailure
        // or onResponse follows.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final List<ClientEntity> clients;
                try {
                    // A non-2xx status closes the response and becomes an IOException carrying the
                    // status code, which the catch below passes to onError.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response " + response.code());
                    }
                    // Fields that are final, transient or static, or that lack @Expose, are
                    // skipped while parsing.
                    Gson gson = Utility.getGsonConverterBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                            .excludeFieldsWithoutExposeAnnotation().create();
                    Excluder excluder = gson.excluder();
                    excluder.excludeFieldsWithoutExposeAnnotation();
                    // The body is read fully as a string. Gson returns null for an empty body, and
                    // the next check turns that into an error.
                    clients = gson.fromJson(response.body().string(), new TypeToken<List<ClientEntity>>() {}.getType());
                    if (clients == null) {
                        throw new IOException("Empty response");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                    return;
                }

                // Because this call sits outside the try, an exception thrown by the caller's
                // onSuccess is not turned into an onError call.
                callback.onSuccess(clients, true);
            }
        });

    }

    /**
     * isOnline is true only for the list that comes straight from getRemoteClients; every other
     * delivery passes false.
     */
    public interface GetClientsCallback {
        void onSuccess(List<ClientEntity> clients, boolean isOnline);
        void onError(Exception e);
    }

    /**
     * getClients waits for onSuccess here before it saves the fetched clients.
     */
    public interface DeleteOfflineClientsCallback {
        void onSuccess();
        void onError(Exception e);
    }

}
