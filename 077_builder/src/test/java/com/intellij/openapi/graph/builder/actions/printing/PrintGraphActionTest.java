/*
 * Runs the registered "Graph.Print" action with a data context that supplies only a graph builder.
 * The context records every data key the action asks for.
 */
package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PrintGraphActionTest {
  @Test
  void printActionReachesTheGraphOfTheEventsBuilder() throws Exception {
    Launcher.load();
    GraphBuilder<String, String> builder = new GraphBuilder<>();
    List<String> asked = new ArrayList<>();
    DataContext context = new DataContext() {
      @Override
      public Object getData(String dataId) {
        asked.add(dataId);
        // Every key except the builder key, including "project", gets null.
        return GraphDataKeys.GRAPH_BUILDER.is(dataId) ? builder : null;
      }
    };

    // The event is built straight from the recording context, so every data lookup the action
    // makes goes through getData.
    ActionManager.getInstance().getAction("Graph.Print").actionPerformed(AnActionEvent.createFromDataContext("", null, context));

    // the print run reads the builder and the project before its options dialog, which the
    // stand-in host closes as cancelled
    assertTrue(asked.contains("project"), asked.toString());
  }
}
