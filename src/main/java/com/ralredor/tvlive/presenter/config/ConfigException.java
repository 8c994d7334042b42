/*
 * A checked exception that carries an optional detail message through to Exception.
 */
package com.ralredor.tvlive.presenter.config;

public class ConfigException extends Exception {
    public ConfigException() {
    }

    public ConfigException(String message) {
        super(message);
    }
}
