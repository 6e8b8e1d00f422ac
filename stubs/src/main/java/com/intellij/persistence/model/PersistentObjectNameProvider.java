// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** The names of persistent objects as the host shows them (the stand-in knows none). */
public class PersistentObjectNameProvider {
  public static String getPresentableName(Object persistentObject) {
    return null;
  }
}
