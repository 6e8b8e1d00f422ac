// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui;

import com.intellij.ide.actions.RevealFileAction;

import java.nio.file.Path;

public class IdeUiService {
  private static final IdeUiService INSTANCE = new IdeUiService();

  public static IdeUiService getInstance() {
    return INSTANCE;
  }

  public void revealFile(Path file) {
    RevealFileAction.openFile(file.toFile());
  }
}
