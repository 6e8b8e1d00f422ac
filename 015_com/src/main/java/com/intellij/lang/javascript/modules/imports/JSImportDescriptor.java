package com.intellij.lang.javascript.modules.imports;

import org.jetbrains.annotations.NotNull;

/** One import to write: what it brings in, and from which module. */
public interface JSImportDescriptor extends JSImportedElementDescriptor {
  @NotNull JSModuleDescriptor getModuleDescriptor();

  @NotNull
  default String getModuleName() {
    return getModuleDescriptor().getModuleName();
  }
}
