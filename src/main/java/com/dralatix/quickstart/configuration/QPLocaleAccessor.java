package com.dralatix.quickstart.configuration;

/**
 * Gives localised texts; this component reads none.
 */
public interface QPLocaleAccessor {
}
