// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class IntRef {
  private int myValue;

  public IntRef() {
  }

  public IntRef(int value) {
    myValue = value;
  }

  public int get() {
    return myValue;
  }

  public void inc() {
    myValue++;
  }
}
