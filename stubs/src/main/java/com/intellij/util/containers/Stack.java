// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class Stack<T> extends java.util.ArrayList<T> {
  public void push(T t) {
    add(t);
  }

  public T pop() {
    return remove(size() - 1);
  }

  public T peek() {
    return get(size() - 1);
  }
}
