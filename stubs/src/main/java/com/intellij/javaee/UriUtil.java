// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

import com.intellij.openapi.vfs.VirtualFile;

/** Resolves URIs of descriptors and web paths. */
public class UriUtil {
  /** The file the URI names relative to the base folder ("/" and "." parts skipped, ".." going up), or null. */
  public static VirtualFile findRelativeFile(String uri, VirtualFile base) {
    VirtualFile file = base;
    for (String part : uri.split("/")) {
      if (file == null) return null;
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
    }
    return file;
  }
}
