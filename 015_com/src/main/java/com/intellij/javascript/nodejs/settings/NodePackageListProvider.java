package com.intellij.javascript.nodejs.settings;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;

/** The names of all packages in the npm registry. */
public interface NodePackageListProvider {
  @NotNull
  List<String> listAllRemotePackageNames() throws IOException;
}
