// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.ide.IdeView;
import com.intellij.psi.PsiDirectory;

/** Picks the folder of a view where something new is made. */
public class DirectoryChooserUtil {
  /** The view's one folder; the stand-in host asks no one to choose among several. */
  public static PsiDirectory getOrChooseDirectory(IdeView view) {
    PsiDirectory[] directories = view.getDirectories();
    return directories.length == 1 ? directories[0] : null;
  }
}
