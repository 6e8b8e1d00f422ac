// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons.names;

public interface ITypeName extends IName {
  static ITypeName of(String identifier) {
    return VmTypeName.of(identifier);
  }

  /** The package part of the name, such as java/util for Ljava/util/Collections. */
  default String getPackage() {
    String name = getIdentifier().substring(1);
    int slash = name.lastIndexOf('/');
    return slash < 0 ? "" : name.substring(0, slash);
  }

  /** The class part of the name, such as Collections for Ljava/util/Collections. */
  default String getClassName() {
    String name = getIdentifier().substring(1);
    return name.substring(name.lastIndexOf('/') + 1);
  }
}
