// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.util.List;

/** A chooser that hands the chosen files to the callback; the stand-in shows no dialog and chooses none. */
public interface PathChooserDialog {
  default void choose(VirtualFile toSelect, Consumer<? super List<VirtualFile>> callback) {
  }
}
