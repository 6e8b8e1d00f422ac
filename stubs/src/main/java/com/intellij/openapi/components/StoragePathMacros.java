// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
  public static final String CACHE_FILE = "$CACHE_FILE$";
}
