// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.cache;

public class CacheKeyPair<T> {
  private final String myName;

  public CacheKeyPair(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }
}
