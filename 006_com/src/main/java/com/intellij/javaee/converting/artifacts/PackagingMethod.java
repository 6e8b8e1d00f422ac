package com.intellij.javaee.converting.artifacts;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * How an old Java EE module's container element (a module or library) was packaged: the "method" attribute of its
 * containerElement. The id is the value written in that attribute.
 */
public enum PackagingMethod {
  DO_NOT_PACKAGE("DO_NOT_PACKAGE"),
  COPY_FILES("COPY_FILES"),
  COPY_FILES_AND_LINK_VIA_MANIFEST("COPY_FILES_AND_LINK_VIA_MANIFEST"),
  JAR_AND_COPY_FILE("JAR_AND_COPY_FILE"),
  JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST("JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST"),
  INCLUDE_MODULE_IN_BUILD("INCLUDE_MODULE_IN_BUILD");

  private final String myId;

  PackagingMethod(@NonNls String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  /** The method of that id, or null for an unknown or missing one. */
  @Nullable
  public static PackagingMethod getDeploymentMethodById(@Nullable String id) {
    for (PackagingMethod method : values()) {
      if (method.myId.equals(id)) return method;
    }
    return null;
  }
}
