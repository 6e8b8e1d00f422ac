// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.util.Key;

public class UndoConstants {
  public static final Key<Boolean> FORCE_RECORD_UNDO = Key.create("FORCE_RECORD_UNDO");
  public static final Key<Boolean> DONT_RECORD_UNDO = Key.create("DONT_RECORD_UNDO");
}
