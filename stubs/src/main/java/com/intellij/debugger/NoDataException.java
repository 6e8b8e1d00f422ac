// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

public class NoDataException extends Exception {
  public static final NoDataException INSTANCE = new NoDataException();
}
