// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

public class InstanceFilter {
  public static final InstanceFilter[] EMPTY_ARRAY = new InstanceFilter[0];
}
