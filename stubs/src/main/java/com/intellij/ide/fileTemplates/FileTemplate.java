// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  String ATTRIBUTE_NAME = "NAME";

  default String getName() {
    return "";
  }

  default String getText() {
    return "";
  }

  default void setText(String text) {
  }

  default FileTemplate clone() {
    return this;
  }
}
