/*
 * Serves resources from a local table and, when needed, fetches the list from the server, stores
 * it and downloads each resource's active version file. getResources moves its work to a new
 * thread and either reads local rows or calls the server. On the server path the parsed list
 * reaches the caller first; only then is it saved locally, replacing the old rows on refresh, and
 * its files are fetched. Per-file progress reaches the same callback object through its download
 * hooks, which do nothing unless a caller overrides them. deleteAllResources removes each row's
 * downloaded file along with the rows.
 */
package com.ralrazo.apps.androidapp.repositories;

import android.content.Context;
import android.net.Uri;

import com.activeandroid.query.Select;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.entities.ResourceEntity;
import com.ralrazo.apps.androidapp.data.models.Resource;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResourcesRepository {

    /**
     * Performs the file downloads for downloadResources and downloadResource.
     */
    private final FilesRepository filesRepository;
    private final Context context;

    public ResourcesRepository(Context context) {
        this.context = context;
        filesRepository = new FilesRepository(context);
    }

    /**
     * No refresh and no search: local rows are used, or a server fetch is made when there are
     * none.
     */
    public void getResources(GetResourcesCallback callback) {
        getResources(callback, false);
    }

    public void getResources(final GetResourcesCallback callback, final boolean refresh) {
        getResources(callback, refresh, null);
    }

    /**
     * Work runs on a new thread, so every callback fires off the caller's thread. With refresh,
     * the list is fetched again and replaces the local rows. Without it, the local list is used and
     * the server is queried only when that list is empty.
     */
    public void getResources(final GetResourcesCallback callback, final boolean refresh, final String search) {

        // A new thread is started on each call. The local read, and on the refresh path only the
        // request setup, run on it, since the server response arrives on OkHttp's own thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (refresh) {
                    getRemoteResources(callback, true);

                } else {
                    ResourcesRepository.this.getOfflineResources(new GetResourcesCallback() {
                        @Override
                        public void onSuccess(List<ResourceEntity> resources) {
                            // A search answers from the local rows alone; an empty list without
                            // one triggers the fetch.
                            if (!resources.isEmpty() || search != null) {
                                callback.onSuccess(resources);
                            } else {
                                // refresh is false here, so the fetched rows go into the empty
                                // table without a delete first.
                                getRemoteResources(callback, false);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            callback.onError(e);
                        }
                    }, search);
                }
            }
        };
        thread.start();

    }

    private void getOfflineResources(GetResourcesCallback callback) {
        getOfflineResources(callback, null);
    }

    /**
     * Rows are ordered by server_id descending. A search matches description or name as a
     * substring, so "pump" matches a name such as "Water pump". The characters % and _ in the term
     * also act as LIKE wildcards, and SQLite's LIKE ignores ASCII case.
     */
    private void getOfflineResources(GetResourcesCallback callback, String search) {

        com.activeandroid.query.From from = new Select().from(Resource.class).orderBy("server_id DESC");
        if (search != null) {
            from = from.where("description LIKE ?", "%" + search + "%").or("name LIKE ?", "%" + search + "%");
        }
        List<Resource> resourceList = from.execute();
        List<ResourceEntity> resourceEntityList = new ArrayList<>();

        for ( Resource resource: resourceList) {
            resourceEntityList.add(ResourceEntity.fromModel(resource));
        }

        // The callback runs synchronously on the caller's thread, with an empty list when nothing
        // matches.
        callback.onSuccess(resourceEntityList);
    }

    /**
     * refresh decides whether the current local rows and their files are deleted before the
     * fetched list is saved.
     */
    private void getRemoteResources(final GetResourcesCallback callback, final boolean refresh) {

        // Same query parameters as the client list request, sent to the app-resources path.
        String resourcesUrl = Settings.baseUrl + "/app-resources?action=get_sr_resources&email=" + Uri.encode(Utility.getUserEmail(context)) + "&requesting_client=mobileapp&appversion=" + Settings.appVersionCode + "&deviceid=" + Utility.getDeviceId(context);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(resourcesUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Uses the date-aware Gson builder and keeps only @Expose fields that are not
                // final, transient or static.
                Gson gson = Utility.getGsonConverterBuilderWithDate().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .excludeFieldsWithoutExposeAnnotation().create();
                Excluder excluder = gson.excluder();
                excluder.excludeFieldsWithoutExposeAnnotation();
                try {
                    List<ResourceEntity> resourceEntities = gson.fromJson(response.body().string(), new TypeToken<List<ResourceEntity>>() {}.getType());

                    // The caller gets the parsed list before anything is saved, so a local read
                    // made inside onSuccess may not include it yet. onSuccess runs inside the try,
                    // so an exception thrown by the caller's handler also lands in the catch and
                    // reaches onError.
                    callback.onSuccess(resourceEntities);

                    if (refresh) {
                        // With refresh, local rows are cleared only once the list has come. A
                        // failed delete is only logged, and the saves still go ahead.
                        deleteAllResources(new SurveysRepository.DeleteOfflineSurveysCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    // Each resource row is saved, and then its active version is saved as a row of
                    // its own.
                    for (ResourceEntity resourceEntity : resourceEntities) {
                        Resource resource = resourceEntity.toModel();
                        resource.save();
                        resource.getActiveResourceVersion().save();
                    }

                    // The same callback is handed on as the DownloadResourcesCallback that reports
                    // each file. downloadResources saves each resource a second time before it
                    // starts that resource's download.
                    downloadResources(resourceEntities, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Starts one download for each entity that has an active version; entities without one are
     * saved but produce no callback. Each file reports separately through onDownloaded or
     * onDownloadError, and there is no signal when all of them have finished.
     */
    private void downloadResources(final List<ResourceEntity> resourceEntities, final DownloadResourcesCallback callback) {

        for (final ResourceEntity resourceEntity : resourceEntities) {
            final Resource resource = resourceEntity.toModel();
            resource.save();

            if (resourceEntity.getActiveResourceVersion() != null) {
                // The model and the entity are updated separately. The model records the local
                // path and the downloaded flag and is saved, while the entity only gets the local
                // path before it is passed to the callback.
                filesRepository.downloadFile(resourceEntity.getActiveResourceVersion().getRemotePath(), new FilesRepository.DownloadFileCallback() {
                    @Override
                    public void onFileDownloaded(String file) {
                        resource.getActiveResourceVersion().setLocalPath(file);
                        resource.getActiveResourceVersion().setDownloaded(true);
                        resource.save();
                        resourceEntity.getActiveResourceVersion().setLocalPath(file);

                        callback.onDownloaded(resourceEntity);

                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed download leaves the model marked as not downloaded and saved,
                        // and the entity goes to onDownloadError unchanged.
                        resource.getActiveResourceVersion().setDownloaded(false);
                        resource.save();

                        callback.onDownloadError(e, resourceEntity);
                    }
                });
            }

        }

    }

    /**
     * Single-resource variant: it saves the model and updates its flags in the same way, but the
     * callback gets no entity and the entity's local path is not set.
     */
    private void downloadResource(final ResourceEntity resourceEntity, final DownloadResourceCallback callback) {
        final Resource resource = resourceEntity.toModel();
        resource.save();

        if (resourceEntity.getActiveResourceVersion() != null) {
            filesRepository.downloadFile(resourceEntity.getActiveResourceVersion().getRemotePath(), new FilesRepository.DownloadFileCallback() {
                @Override
                public void onFileDownloaded(String file) {
                    resource.getActiveResourceVersion().setLocalPath(file);
                    resource.getActiveResourceVersion().setDownloaded(true);
                    resource.save();

                    callback.onDownloaded();

                }

                @Override
                public void onError(Exception e) {
                    resource.getActiveResourceVersion().setDownloaded(false);
                    resource.save();

                    callback.onDownloadError(e);
                }
            });
        }

    }

    /**
     * Uses the same WHERE/OR chaining as the client delete, and runs on the caller's thread. The
     * downloaded files go with their rows.
     */
    public void deleteAllResources(final SurveysRepository.DeleteOfflineSurveysCallback callback) {
        getOfflineResources(new GetResourcesCallback() {
            @Override
            public void onSuccess(List<ResourceEntity> resources) {
                com.activeandroid.query.From from = new com.activeandroid.query.Delete().from(Resource.class);

                int index = 0;
                for (ResourceEntity resourceEntity : resources) {
                    // Each downloaded file is deleted before its row is matched. The result of
                    // File.delete is ignored, so a file that cannot be removed does not stop the
                    // row delete.
                    if (resourceEntity.getActiveResourceVersion() != null && resourceEntity.getActiveResourceVersion().getLocalPath() != null)
                        new File(resourceEntity.getActiveResourceVersion().getLocalPath()).delete();
                    if (index == 0) {
                        // getId() is used as it is, whereas the client delete parses its id from
                        // text.
                        from.where("server_id = ?", resourceEntity.getId());
                    } else {
                        from.or("server_id = ?", resourceEntity.getId());
                    }
                    index++;
                }

                // With no local rows no condition is added, and the DELETE runs on an empty table.
                from.execute();
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Abstract, so callers must handle the list and errors, while the two download hooks default
     * to doing nothing. getRemoteResources passes this same object on to downloadResources.
     */
    public static abstract class GetResourcesCallback implements DownloadResourcesCallback {
        public abstract void onSuccess(List<ResourceEntity> resourceEntities);
        public abstract void onError(Exception e);

        @Override
        public void onDownloaded(ResourceEntity resourceEntity) {

        }

        @Override
        public void onDownloadError(Exception e, ResourceEntity resourceEntity) {

        }
    }

    /**
     * Fired once for each file that downloads or fails, with the entity the file belongs to.
     */
    public interface DownloadResourcesCallback {
        void onDownloaded(ResourceEntity resourceEntity);
        void onDownloadError(Exception e, ResourceEntity resourceEntity);
    }

    /**
     * Per-file result for downloadResource, without the entity.
     */
    public interface DownloadResourceCallback {
        void onDownloaded();
        void onDownloadError(Exception e);
    }

}
