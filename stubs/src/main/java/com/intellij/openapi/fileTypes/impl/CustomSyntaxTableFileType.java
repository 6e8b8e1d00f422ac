// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes.impl;

public interface CustomSyntaxTableFileType extends com.intellij.openapi.fileTypes.FileType {
  default com.intellij.ide.highlighter.custom.SyntaxTable getSyntaxTable() {
    return new com.intellij.ide.highlighter.custom.SyntaxTable();
  }
}
