package com.intellij.javascript.nodejs.util;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

/** An installed Node.js package, known by its folder: its name is the folder's name, with the scope folder for a scoped one. */
public class NodePackage {
  private final String mySystemIndependentPath;

  public NodePackage(@NotNull String path) {
    mySystemIndependentPath = FileUtil.toSystemIndependentName(path);
  }

  @NotNull
  public String getSystemDependentPath() {
    return FileUtil.toSystemDependentName(mySystemIndependentPath);
  }

  @NotNull
  public String getName() {
    String path = StringUtil.trimEnd(mySystemIndependentPath, "/");
    String name = StringUtil.substringAfterLast(path, "/");
    if (name == null) return path;
    String parent = StringUtil.substringBeforeLast(path, "/");
    String scope = StringUtil.substringAfterLast(parent, "/");
    return scope != null && scope.startsWith("@") ? scope + "/" + name : name;
  }
}
