package com.ralrazo.apps.androidapp.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A company resource stored on the device (ActiveAndroid table "Resource"), with the columns of its
 * active version: remote path, local path once downloaded, and the downloaded flag.
 */
@Table(name = "Resource")
public class Resource extends Model {
    @Column(name = "server_id")
    public Long serverId;

    @Column(name = "name")
    public String name;

    @Column(name = "description")
    public String description;

    @Column(name = "version_id")
    public Long versionId;

    @Column(name = "remote_path")
    public String remotePath;

    @Column(name = "local_path")
    public String localPath;

    @Column(name = "downloaded")
    public boolean downloaded;

    public Resource() {
        super();
    }

    public ActiveResourceVersion getActiveResourceVersion() {
        return new ActiveResourceVersion();
    }

    /**
     * The active version of this resource; it is kept in the resource's own row, so saving it saves
     * the resource.
     */
    public class ActiveResourceVersion {
        public void setLocalPath(String localPath) {
            Resource.this.localPath = localPath;
        }

        public void setDownloaded(boolean downloaded) {
            Resource.this.downloaded = downloaded;
        }

        public Long save() {
            return Resource.this.save();
        }
    }
}
