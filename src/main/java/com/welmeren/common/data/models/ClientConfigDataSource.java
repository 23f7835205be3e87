package com.welmeren.common.data.models;

import app.tiles.ResourceProvider;
import datasource.SharedPrefDataSource;

/**
 * The client's configuration: region, support links and the legal pages.
 */
public class ClientConfigDataSource {
    private final ResourceProvider resourceProvider;
    private final SharedPrefDataSource sharedPrefDataSource;

    public ClientConfigDataSource(ResourceProvider resourceProvider, SharedPrefDataSource sharedPrefDataSource) {
        this.resourceProvider = resourceProvider;
        this.sharedPrefDataSource = sharedPrefDataSource;
    }
}
