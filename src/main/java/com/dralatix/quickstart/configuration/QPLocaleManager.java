/*
 * Empty implementation of QPLocaleAccessor, which declares no methods either.
 */
package com.dralatix.quickstart.configuration;

public class QPLocaleManager implements QPLocaleAccessor {
}
