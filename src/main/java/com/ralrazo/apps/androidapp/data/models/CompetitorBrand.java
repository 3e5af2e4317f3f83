package com.ralrazo.apps.androidapp.data.models;

public class CompetitorBrand extends PickableItem {
}
