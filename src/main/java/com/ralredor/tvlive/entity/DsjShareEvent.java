/*
 * Declares a class with no fields or methods, whose instances carry no data beyond their type.
 */
package com.ralredor.tvlive.entity;

public class DsjShareEvent {
}
