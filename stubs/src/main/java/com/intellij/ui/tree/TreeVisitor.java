// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;
import java.util.Objects;
import java.util.function.Function;

/** Tells a tree walk, for each path it reaches, whether to stop there, go into it or pass it by. */
public interface TreeVisitor {
  enum Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }

  Action visit(TreePath path);

  /** Finds the node whose path, each node converted, equals the given path (the root left out where asked). */
  class ByTreePath<T> implements TreeVisitor {
    private final boolean myIgnoreRoot;
    private final TreePath myPath;
    private final Function<Object, ? extends T> myConverter;

    public ByTreePath(TreePath path, Function<Object, ? extends T> converter) {
      this(false, path, converter);
    }

    public ByTreePath(boolean ignoreRoot, TreePath path, Function<Object, ? extends T> converter) {
      myIgnoreRoot = ignoreRoot;
      myPath = path;
      myConverter = converter;
    }

    @Override
    public Action visit(TreePath path) {
      int depth = path.getPathCount() - (myIgnoreRoot ? 1 : 0);
      if (depth == 0) return Action.CONTINUE;
      if (myPath == null || depth > myPath.getPathCount()) return Action.SKIP_CHILDREN;
      Object wanted = myPath.getPathComponent(depth - 1);
      if (!Objects.equals(wanted, myConverter.apply(path.getLastPathComponent()))) return Action.SKIP_CHILDREN;
      return depth == myPath.getPathCount() ? Action.INTERRUPT : Action.CONTINUE;
    }
  }
}
