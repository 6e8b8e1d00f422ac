// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

public class SimplePersistentStateComponent<T extends BaseState> {
  private T state;

  public SimplePersistentStateComponent(T initialState) {
    state = initialState;
  }

  public T getState() {
    return state;
  }

  public void loadState(T state) {
    this.state = state;
  }
}
