/*
 * Holds a lost-opportunity reason; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.ralrazo.apps.androidapp.data.models;

import lombok.Data;

@Data
public class OpportunityLostReason {
    String id;
    String reason;
    String salesUnit;
    String datePlaced;

}
