// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

/** The kinds of class a create-class fix makes. */
public enum CreateClassKind {
  CLASS, INTERFACE, ENUM, ANNOTATION, RECORD
}
