// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.util;

/** The kind of container a persistent attribute's Java type is. */
public enum JavaContainerType {
  ARRAY, COLLECTION, MAP;

  public static boolean isCollectionOrMap(JavaContainerType type) {
    return type == COLLECTION || type == MAP;
  }
}
