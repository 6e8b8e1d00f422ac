// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.values;

/** The value a call gives, with the call. */
public class UCallResultValue implements UValue {
  private final Object myResolvable;

  public UCallResultValue(Object resolvable) {
    myResolvable = resolvable;
  }

  public Object getResolvable() {
    return myResolvable;
  }
}
