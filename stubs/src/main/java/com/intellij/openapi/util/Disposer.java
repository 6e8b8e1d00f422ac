// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

/** The tree of disposables: disposing one disposes its registered children first (last registered first), then it. */
public class Disposer {
  private static final java.util.Map<Disposable, java.util.List<Disposable>> ourChildren = new java.util.IdentityHashMap<>();
  private static final java.util.Map<Disposable, Disposable> ourParents = new java.util.IdentityHashMap<>();
  private static final java.util.Set<Disposable> ourDisposed = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

  public static Disposable newDisposable() {
    return () -> { };
  }

  public static Disposable newDisposable(String debugName) {
    return () -> { };
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    // The platform rejects a child registered to itself or to a parent already disposed; this stub
    // ignores the first silently and keeps the second, which that parent then never disposes.
    if (parent == null || child == null || parent == child) return;
    Disposable old = ourParents.put(child, parent);
    if (old != null && ourChildren.containsKey(old)) ourChildren.get(old).remove(child);
    ourChildren.computeIfAbsent(parent, p -> new java.util.ArrayList<>()).add(child);
  }

  public static void dispose(Disposable disposable) {
    if (disposable == null) return;
    java.util.List<Disposable> children;
    synchronized (Disposer.class) {
      if (!ourDisposed.add(disposable)) return;
      children = ourChildren.remove(disposable);
      Disposable parent = ourParents.remove(disposable);
      if (parent != null && ourChildren.containsKey(parent)) ourChildren.get(parent).remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) {
        try {
          dispose(children.get(i));
        }
        catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
    }
    disposable.dispose();
  }

  public static synchronized boolean isDisposed(Disposable disposable) {
    return ourDisposed.contains(disposable);
  }
}
