/*
 * Keeps the Logger given to its constructor in a final field and offers no methods.
 */
package datasource;

import logging.Logger;

/**
 * The locally stored configuration of downloaded videos.
 */
public class ConfigDataSource {
    private final Logger logger;

    public ConfigDataSource(Logger logger) {
        this.logger = logger;
    }
}
