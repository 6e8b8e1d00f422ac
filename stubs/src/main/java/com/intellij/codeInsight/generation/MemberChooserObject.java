// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** An entry of a member chooser. */
public interface MemberChooserObject {
  default String getText() {
    return null;
  }
}
