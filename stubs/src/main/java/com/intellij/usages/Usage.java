// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface Usage extends com.intellij.pom.Navigatable {
  default UsagePresentation getPresentation() {
    return new UsagePresentation() {};
  }

  default boolean isValid() {
    return true;
  }

  default boolean isReadOnly() {
    return false;
  }

  default com.intellij.openapi.fileEditor.FileEditorLocation getLocation() {
    return null;
  }

  default void selectInEditor() {
  }

  default void highlightInEditor() {
  }
}
