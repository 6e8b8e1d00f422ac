// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.values.converters.resources;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFileSystemItem;

/** Takes folders, and files whose extension is one of the given (any case). */
public class ResourceTypeCondition implements Condition<PsiFileSystemItem> {
  private final String[] myExtensions;

  public ResourceTypeCondition(String[] extensions) {
    myExtensions = extensions;
  }

  @Override
  public boolean value(PsiFileSystemItem item) {
    if (item == null) return false;
    if (item.isDirectory()) return true;
    String name = item.getName();
    int dot = name == null ? -1 : name.lastIndexOf('.');
    if (dot < 0) return false;
    String extension = name.substring(dot + 1);
    for (String candidate : myExtensions) {
      if (candidate.equalsIgnoreCase(extension)) return true;
    }
    return false;
  }
}
