/*
 * Receives a table name followed by alternating key and value strings.
 */
package com.tg.brick.adaptive;

public interface IAdaptiveReport {

    void report(String tableName, String... keyValues);
}
