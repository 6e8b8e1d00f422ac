// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

/** An enum attribute of an annotation as the JAM model reads it. */
public class JamEnumAttributeElement<T extends Enum<T>> extends JamAttributeElement<T> {
  public T getValue() {
    return null;
  }

  public String getStringValue() {
    return null;
  }
}
