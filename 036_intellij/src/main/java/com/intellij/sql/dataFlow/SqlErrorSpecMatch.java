package com.intellij.sql.dataFlow;

/** How well a handler's condition takes a raised one; the smaller, the better. */
public enum SqlErrorSpecMatch {
  Matched, Unmatched
}
