// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** A member that a generate action offers. */
public interface ClassMember {
  ClassMember[] EMPTY_ARRAY = new ClassMember[0];
}
