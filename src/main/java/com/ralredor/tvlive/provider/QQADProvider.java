/*
 * A FileProvider subclass with no members of its own, so it serves file content URIs exactly as
 * FileProvider does, under its own class name.
 */
package com.ralredor.tvlive.provider;

import androidx.core.content.FileProvider;

public class QQADProvider extends FileProvider {
}
