// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.compiler;

import com.intellij.patterns.ElementPattern;

/** Makes an element pattern from its text, such as {@code psiElement().withName("a")}. */
public interface PatternCompiler<T> {
  ElementPattern<T> createElementPattern(String text, String displayName);
}
