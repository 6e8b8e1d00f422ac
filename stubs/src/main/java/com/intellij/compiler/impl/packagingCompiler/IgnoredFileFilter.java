// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl.packagingCompiler;

import java.io.File;
import java.io.FileFilter;

/** Takes the files that the file types' ignore list does not name. */
public class IgnoredFileFilter implements FileFilter {
  @Override
  public boolean accept(File file) {
    return !com.intellij.openapi.fileTypes.FileTypeManager.getInstance().isFileIgnored(file.getName());
  }
}
