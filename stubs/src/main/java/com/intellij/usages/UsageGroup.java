// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

/** A node that usages are grouped under in a usage view. */
public interface UsageGroup {
  default String getText(UsageView view) {
    return "";
  }
}
