/*
 * Declares an empty class with no fields or methods.
 */
package com.ralredor.tvlive.entity;

public class SettingRefrshAlipay {
}
