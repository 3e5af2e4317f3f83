package com.ralrazo.apps.androidapp.data.entities;

import lombok.Data;

/**
 * The automatic checkout setting from /setting get_automatic_checkout_setting: when active, an
 * appointment is checked out once the rep is 300 m beyond metersAwayFromOutlet from the client.
 */
@Data
public class AutomaticCheckoutSetting {
    private boolean active;
    private double metersAwayFromOutlet;
}
