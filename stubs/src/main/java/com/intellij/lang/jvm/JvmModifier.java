// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

public enum JvmModifier {
  PUBLIC, PROTECTED, PRIVATE, PACKAGE_LOCAL, STATIC, ABSTRACT, FINAL
}
