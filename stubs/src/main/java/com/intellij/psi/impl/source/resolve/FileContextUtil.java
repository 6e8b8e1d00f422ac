// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public class FileContextUtil {
  /** The file a builder parses, kept in its user data. */
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");
}
