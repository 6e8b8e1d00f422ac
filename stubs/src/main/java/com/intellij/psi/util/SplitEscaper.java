// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

/** Tells whether a delimiter found in a text splits it there. */
public interface SplitEscaper {
  /** The delimiter at {@code pos} (the one before it at {@code lastDelimiterPos}, or -1) splits the text. */
  boolean filter(int lastDelimiterPos, int pos);
}
