package com.ralrazo.apps.androidapp.data.models;

public class CompetitorPromotion extends PickableItem {
}
