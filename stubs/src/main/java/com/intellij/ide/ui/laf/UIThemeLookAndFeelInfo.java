// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.laf;

public interface UIThemeLookAndFeelInfo {
  String getId();
}
