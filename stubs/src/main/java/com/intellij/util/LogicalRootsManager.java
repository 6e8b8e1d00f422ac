// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** The logical roots of modules (folders with a role, such as web roots), as the registered providers of each root type give them. */
public class LogicalRootsManager {
  /** The one manager of the stand-in host (the host creates its implementation). */
  public static final LogicalRootsManager INSTANCE = new LogicalRootsManagerImpl();
}
