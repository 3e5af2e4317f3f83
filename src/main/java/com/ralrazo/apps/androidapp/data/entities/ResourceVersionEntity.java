package com.ralrazo.apps.androidapp.data.entities;

import com.google.gson.annotations.Expose;

/**
 * The active version of a company resource: where its file is on the server and, once downloaded,
 * on the device.
 */
public class ResourceVersionEntity {
    @Expose
    private Long id;
    @Expose
    private String remotePath;
    @Expose
    private String localPath;
    private boolean downloaded;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * The file this version stands for: the local copy once downloaded, else the remote one.
     */
    public String getFile() {
        return localPath != null ? localPath : remotePath;
    }
}
