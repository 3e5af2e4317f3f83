package com.ralrazo.apps.androidapp.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A survey kept in the local ActiveAndroid table `Survey` for the draft submissions; server_id
 * holds the server's survey id.
 */
@Getter
@Setter
@Table(name = "Survey")
public class Survey extends Model {
    @Column(name = "server_id")
    private Integer serverId;
    @Column(name = "title")
    private String title;
    @Column(name = "survey_type")
    private String surveyType;

    public Survey() {
        super();
    }
}
