// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class ID<T, U> {
  public static ID<?, ?> findByName(String name) {
    return null;
  }

  public String getName() {
    return myName;
  }

  private String myName = "";

  public ID() {
  }

  protected ID(String name) {
    myName = name;
  }

  public static <K, V> ID<K, V> create(String name) {
    return new ID<>(name);
  }
}
