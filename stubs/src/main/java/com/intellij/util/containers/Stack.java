// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class Stack<T> extends java.util.ArrayList<T> {
  public Stack() {
  }

  public Stack(int initialCapacity) {
    super(initialCapacity);
  }

  public void push(T t) {
    add(t);
  }

  public T pop() {
    return remove(size() - 1);
  }

  public T peek() {
    return get(size() - 1);
  }

  /** The top, taken off; null when empty. */
  public T tryPop() {
    return isEmpty() ? null : pop();
  }
}
