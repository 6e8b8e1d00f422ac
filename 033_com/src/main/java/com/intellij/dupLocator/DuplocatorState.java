package com.intellij.dupLocator;

/**
 * The options of a duplicates search that a language's settings editor edits.
 */
public interface DuplocatorState {
}
