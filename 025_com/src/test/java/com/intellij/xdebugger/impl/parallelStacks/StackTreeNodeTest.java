/*
 * Merges two threads' stack traces into one tree and walks it from the root. Frames are stub
 * frames equal by an id string. Each trace marks its first frame as the top one. The tree is built
 * from the bottom frame up, so frames the threads share come first and each node lists the stacks
 * that pass through it. A frames node built over the shared frames is checked for being the last
 * active node.
 */
package com.intellij.xdebugger.impl.parallelStacks;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Two threads' frames merge into one tree from the bottom up: frames equal by their equality object share a node. */
class StackTreeNodeTest {
  private static XStackFrame frame(String id) {
    return new XStackFrame() {
      @Override
      public Object getEqualityObject() {
        return id;
      }
    };
  }

  private static ThreadStackTrace trace(StackWithId stack, String... ids) {
    List<FrameInfo> frames = new ArrayList<>();
    // Only the first frame of each trace, index 0, is marked as the top one.
    for (int i = 0; i < ids.length; i++) frames.add(new FrameInfo(frame(ids[i]), stack.getStack(), i == 0));
    return new ThreadStackTrace(stack, frames);
  }

  @Test
  void threadsShareTheirBottomFrames() {
    StackWithId a = new StackWithId(new XExecutionStack("a") {}, 1), b = new StackWithId(new XExecutionStack("b") {}, 2);
    // a is work on loop on run; b is just loop on run.
    StackTreeNode root = StackTreeNodeKt.toStackTreeNode(List.of(trace(a, "work", "loop", "run"), trace(b, "loop", "run")));
    assertEquals(List.of(a, b), root.getStacks());
    // The root has one child, run, since both traces end in it.
    StackTreeNode run = root.getNext().values().iterator().next();
    assertEquals(1, root.getNext().size());
    assertEquals(List.of(a, b), run.getStacks());
    StackTreeNode loop = run.getNext().values().iterator().next();
    assertEquals(List.of(a, b), loop.getStacks());
    // The shared loop node carries a top-frame mark, because loop is b's first frame, while run is
    // top for neither thread.
    assertTrue(loop.getFrame().isTopFrame(), "b's top frame");
    assertFalse(run.getFrame().isTopFrame());
    StackTreeNode work = loop.getNext().values().iterator().next();
    assertEquals(1, loop.getNext().size());
    assertEquals(List.of(a), work.getStacks());
    assertTrue(work.getNext().isEmpty());
    // The node is built over a and b with a list holding 1, a's id, and that node reports itself
    // as the last active one.
    MultipleFramesNode node = new MultipleFramesNode(2, loop.getStacks(), List.of(1L), List.of(loop.getFrame(), run.getFrame()));
    assertTrue(node.isLastActiveNode());
  }
}
