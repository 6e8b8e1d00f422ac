/*
 * Builds a parallel stacks view for a stub debug session paused with two threads. Their stacks
 * share the bottom frames "loop" and "run". The view is updated, and the test waits for the
 * result. It then finds the graph view inside the main component's layer and collects the nodes
 * drawn by frame realizers. Each node is keyed by its frames' equality objects. The test checks
 * that the shared frames form one node labelled with the thread count and that each thread's own
 * top frame has a node. It also checks the positions of these nodes against each other.
 */
package com.intellij.xdebugger.impl.parallelStacks;

import com.intellij.openapi.util.Disposer;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.junit.jupiter.api.Test;
import z.c.fd;

import javax.swing.JLayer;
import java.awt.Component;
import java.awt.Container;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

/** The view of a paused session's two threads shows their stacks as one tree: the shared bottom frames in one node, each thread's own frames above it. */
class ParallelStacksViewTest {
  /**
   * Every frame is equal by its id string, so frames with the same id in two stacks count as the
   * same frame.
   */
  private static XExecutionStack stack(String name, String... frameIds) {
    List<XStackFrame> frames = new ArrayList<>();
    for (String id : frameIds) frames.add(new XStackFrame() {
      @Override
      public Object getEqualityObject() {
        return id;
      }
    });
    return new XExecutionStack(name) {
      @Override
      public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
        // All frames are handed over at once, with the flag saying no more follow.
        container.addStackFrames(frames, true);
      }
    };
  }

  @Test
  void twoThreadsShowTheirMergedTree() throws Exception {
    // Frames are listed top first: a runs work on loop on run, and b runs idle on the same two.
    XExecutionStack a = stack("a", "work", "loop", "run"), b = stack("b", "idle", "loop", "run");
    XSuspendContext context = new XSuspendContext() {
      @Override
      public XExecutionStack getActiveExecutionStack() {
        return a;
      }

      @Override
      public XExecutionStack[] getExecutionStacks() {
        return new XExecutionStack[]{a, b};
      }
    };
    XDebugSession session = new XDebugSession() {
      @Override
      public XSuspendContext getSuspendContext() {
        return context;
      }
    };
    // The view is given thread ids: 1 for a and 2 for b.
    ParallelStacksDebugView debugView = new ParallelStacksDebugView(session, Disposer.newDisposable()) {
      @Override
      protected long getThreadId(XExecutionStack stack) {
        return stack == a ? 1 : 2;
      }
    };
    // Waits up to 60 000 ms for the update, which must end with true.
    assertTrue(debugView.updateView(session, false).blockingGet(60_000));

    fd graph = find(((JLayer<?>)debugView.getMainComponent()).getView()).getGraph();
    Map<List<Object>, FrameRealizer> nodes = new HashMap<>();
    // Only nodes drawn by a frame realizer are collected; the map key lists the node's frames top
    // first.
    for (Object node : graph.f_17()) {
      if (graph.f_48((z.x.O)node) instanceof FrameRealizer realizer) {
        nodes.put(realizer.getData().getFrames().stream().map(info -> info.getFrame().getEqualityObject()).toList(), realizer);
      }
    }
    assertEquals(Set.of(List.of("loop", "run"), List.of("work"), List.of("idle")), nodes.keySet());
    FrameRealizer shared = nodes.get(List.of("loop", "run")), work = nodes.get(List.of("work"));
    // The shared node is labelled with the number of threads through it, and a thread's own node
    // with the thread's name.
    assertEquals("2 threads", shared.getRenderer().getLabel().getText());
    assertEquals("a", work.getRenderer().getLabel().getText());
    // a is the session's active stack, so its top node is the last active one.
    assertTrue(work.getData().isLastActiveNode());
    for (FrameRealizer top : List.of(work, nodes.get(List.of("idle")))) {
      assertTrue(top.A() + top.f_7() < shared.A(), "a thread's own frames stand above the shared ones");
    }
    assertTrue(work.z_6() + work.b() <= nodes.get(List.of("idle")).z_6(), "the threads' nodes side by side, in order");
  }

  /**
   * Depth-first search through the component tree; returns the first graph view found, or null if
   * there is none.
   */
  private static ParallelStacksView.UpdatableGraph2DView find(Component component) {
    if (component instanceof ParallelStacksView.UpdatableGraph2DView view) return view;
    for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) {
      ParallelStacksView.UpdatableGraph2DView view = find(child);
      if (view != null) return view;
    }
    return null;
  }
}
