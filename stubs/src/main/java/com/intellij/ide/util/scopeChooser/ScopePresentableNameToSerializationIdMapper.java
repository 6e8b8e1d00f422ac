// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.scopeChooser;

public class ScopePresentableNameToSerializationIdMapper {
  public static String getScopeSerializationId(String presentableScopeName) {
    return presentableScopeName;
  }

  public static String getPresentableScopeName(String serializationId) {
    return serializationId;
  }
}
