// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

public enum ErrorTreeElementKind {
  INFO, ERROR, WARNING, NOTE, GENERIC
}
