package com.torlarex.common;

import lombok.Getter;
import lombok.Setter;

/**
 * One tracked point of an add_batch_locations upload; dateTracked is already formatted.
 */
@Getter
@Setter
public class BatchLocationEntity {
    private String dateTracked;
    private String description;
    private Double latitude;
    private Double longitude;
    private String physicalAddress;
    private String salesRepEmail;

    public BatchLocationEntity() {
    }
}
