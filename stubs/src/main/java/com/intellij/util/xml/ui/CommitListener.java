// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** Hears of a control's commits. */
public interface CommitListener extends java.util.EventListener {
  default void beforeCommit(DomUIControl control) {
  }

  default void afterCommit(DomUIControl control) {
  }
}
