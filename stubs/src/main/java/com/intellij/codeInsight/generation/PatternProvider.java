// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** A source of the code patterns that the Generate menu offers. */
public interface PatternProvider {
}
