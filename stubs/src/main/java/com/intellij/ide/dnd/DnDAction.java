// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

public enum DnDAction {
  ADD, COPY, MOVE, LINK
}
