// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

/** A secret text (a password). The stand-in keeps it and gives it back however often it is read. */
public class OneTimeString implements CharSequence {
  private final String myValue;

  public OneTimeString(String value) {
    myValue = value;
  }

  public OneTimeString(char[] value) {
    this(new String(value));
  }

  public char[] toCharArray() {
    return myValue.toCharArray();
  }

  public String toString(boolean clear) {
    return myValue;
  }

  @Override
  public String toString() {
    return myValue;
  }

  @Override
  public int length() {
    return myValue.length();
  }

  @Override
  public char charAt(int index) {
    return myValue.charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return myValue.subSequence(start, end);
  }
}
