// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.generic;

/** A state that holds nothing. */
public class DummyPersistentState {
  public static final DummyPersistentState INSTANCE = new DummyPersistentState();
}
