/*
 * Adds no members; UISizeTypeChangeManager keys its listener lists by these.
 */
package com.tg.brick.adaptive;

public interface IAdaptiveContainer extends IAdaptiveActivity {
}
