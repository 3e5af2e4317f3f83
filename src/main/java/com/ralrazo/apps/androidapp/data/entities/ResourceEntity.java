package com.ralrazo.apps.androidapp.data.entities;

import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.ralrazo.apps.androidapp.data.models.Resource;

/**
 * A company resource (document) as /app-resources get_sr_resources returns it. Only @Expose fields
 * are read from the reply.
 */
public class ResourceEntity {
    @Expose
    private Long id;
    @Expose
    private String name;
    @Expose
    private String description;
    @Expose
    private ResourceVersionEntity activeResourceVersion;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ResourceVersionEntity getActiveResourceVersion() {
        return activeResourceVersion;
    }

    /**
     * The local row of this resource: the one stored under its server id, or a new one.
     */
    public Resource toModel() {
        Resource resource = new Select().from(Resource.class).where("server_id = ?", id).executeSingle();
        if (resource == null) {
            resource = new Resource();
        }
        resource.serverId = id;
        resource.name = name;
        resource.description = description;
        if (activeResourceVersion != null) {
            boolean sameFile = activeResourceVersion.getRemotePath() != null
                    && activeResourceVersion.getRemotePath().equals(resource.remotePath);
            resource.versionId = activeResourceVersion.getId();
            resource.remotePath = activeResourceVersion.getRemotePath();
            if (activeResourceVersion.getLocalPath() != null || !sameFile) {
                resource.localPath = activeResourceVersion.getLocalPath();
                resource.downloaded = activeResourceVersion.isDownloaded();
            }
        } else {
            resource.versionId = null;
            resource.remotePath = null;
            resource.localPath = null;
            resource.downloaded = false;
        }
        return resource;
    }

    public static ResourceEntity fromModel(Resource resource) {
        ResourceEntity entity = new ResourceEntity();
        entity.id = resource.serverId;
        entity.name = resource.name;
        entity.description = resource.description;
        if (resource.remotePath != null) {
            ResourceVersionEntity version = new ResourceVersionEntity();
            version.setId(resource.versionId);
            version.setRemotePath(resource.remotePath);
            version.setLocalPath(resource.localPath);
            version.setDownloaded(resource.downloaded);
            entity.activeResourceVersion = version;
        }
        return entity;
    }
}
