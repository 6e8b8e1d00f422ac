// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.impl;

/** The IDE's undo manager. */
public class UndoManagerImpl {
  /** How many steps of a document's undo are kept; the stand-in sets no limit. */
  public static int getDocumentUndoLimit() {
    return Integer.MAX_VALUE;
  }
}
