// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

/** Maps a character typed in another keyboard layout to the ASCII key at its place. */
public class KeyboardLayoutUtil {
  /** The ASCII character on the same key, or null where none is known (the stand-in knows no layouts). */
  public static Character getAsciiForChar(char c) {
    return null;
  }
}
