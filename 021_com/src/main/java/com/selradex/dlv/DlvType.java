/*
 * Splits a qualified type name at its last dot, so "a/b.T" gives package path "a/b", package name
 * "b" and type "T"; with no dot the package path is empty.
 */
package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;

final class DlvType {
  private final String myPackagePath;
  private final String myTypeName;

  private DlvType(@NotNull String packagePath, @NotNull String typeName) {
    myPackagePath = packagePath;
    myTypeName = typeName;
  }

  @NotNull
  String getPackageName() {
    int index = myPackagePath.lastIndexOf('/');
    return index == -1 ? myPackagePath : myPackagePath.substring(index + 1);
  }

  @NotNull
  String getPackagePath() {
    return myPackagePath;
  }

  @NotNull
  String getTypeName() {
    return myTypeName;
  }

  boolean isFromMainPackage() {
    // Only the exact path "main" matches, not a path such as "x/main".
    return "main".equals(myPackagePath);
  }

  @NotNull
  static DlvType parse(@NotNull String type) {
    int dot = type.lastIndexOf('.');
    return dot == -1 ? new DlvType("", type) : new DlvType(type.substring(0, dot), type.substring(dot + 1));
  }
}
