// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.cacheBuilder;

/** Splits a file's text into words for the usage index. */
public interface WordsScanner {
}
