package com.zenreren.homeriders.view.adapter;

import android.widget.BaseExpandableListAdapter;

/**
 * Type of the customer-service question list adapter, which no screen builds or fills.
 */
public abstract class ExpandableListAdapter extends BaseExpandableListAdapter {
}
