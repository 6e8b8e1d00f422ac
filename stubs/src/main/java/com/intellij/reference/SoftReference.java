// Stand-in for the host platform: only what the parts call.
package com.intellij.reference;

public class SoftReference<T> extends java.lang.ref.SoftReference<T> implements com.intellij.openapi.util.Getter<T> {

  public static <T> T dereference(java.lang.ref.Reference<T> ref) {
    return ref == null ? null : ref.get();
  }

  public SoftReference(T referent) {
    super(referent);
  }

  public static <T> T deref(com.intellij.openapi.util.Getter<T> ref) {
    return ref == null ? null : ref.get();
  }
}
