// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

public enum JvmClassKind {
  CLASS, INTERFACE, ANNOTATION, ENUM
}
