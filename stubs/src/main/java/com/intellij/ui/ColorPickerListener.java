// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public interface ColorPickerListener {
  default void colorChanged(java.awt.Color color) {
  }

  default void closed(java.awt.Color color) {
  }
}
