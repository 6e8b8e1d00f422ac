package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nullable;

/** The class names of a mapping file: a short name is taken in the mapping's package. */
public final class ClassConverterBase {
  private ClassConverterBase() {
  }

  /** The name qualified by the package where it is a short name and a package is given, else the name as written. */
  @Nullable
  public static String getQualifiedClassName(@Nullable String className, @Nullable String packageName) {
    if (className == null || className.indexOf('.') > -1 || StringUtil.isEmpty(packageName)) return className;
    return packageName + "." + className;
  }
}
