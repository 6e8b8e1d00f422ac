// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.console;

import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;

/** A kind of scratch files that holds consoles: each console's files are in a folder of its own, named by its id. */
public abstract class ConsoleRootType extends RootType {
  protected ConsoleRootType(String consoleTypeId, String displayName) {
    super(consoleTypeId, displayName);
  }

  /** The folder of one console's files: under this kind's folder, the console's id. */
  public String getContentRootPath(String id) {
    return ScratchFileService.getInstance().getRootPath(this) + "/" + id;
  }
}
