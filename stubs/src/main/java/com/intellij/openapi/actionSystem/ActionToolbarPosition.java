// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition {
  TOP, BOTTOM, LEFT, RIGHT
}
