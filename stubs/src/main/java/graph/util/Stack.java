// Stand-in for the host platform: only what the parts call.
package graph.util;

import java.util.ArrayDeque;

public class Stack {
  private final ArrayDeque<Object> items;

  public Stack(int capacity) {
    items = new ArrayDeque<>(Math.max(1, capacity));
  }

  public void push(Object o) {
    items.push(o);
  }

  public Object pop() {
    return items.pop();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }
}
