/*
 * Its single method lets a lambda or method reference implement it.
 */
package com.dralatix.quickstart.configuration;

/**
 * Answered with the result of work that ends later, on the main thread.
 */
public interface QMCallback<T> {

    void onResult(T result);
}
