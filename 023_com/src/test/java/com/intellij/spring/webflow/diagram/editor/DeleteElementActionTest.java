/*
 * Checks DeleteElementAction with a DOM element and a diagram builder that do nothing but record
 * their calls in the done list, so the order of those calls can be asserted.
 */
package com.intellij.spring.webflow.diagram.editor;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.Pair;
import com.intellij.util.xml.DomElement;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DeleteElementActionTest {
  private final List<String> done = new ArrayList<>();
  private final DomElement state = new DomElement() {
    @Override
    public void undefine() {
      done.add("undefine");
    }
  };
  private final DiagramBuilder builder = new DiagramBuilder() {
    @Override
    public DiagramDataModel getDataModel() {
      // Each call returns a new data model, and only its refresh matters to the test.
      return new DiagramDataModel<>(null, null) {
        @Override
        public void refreshDataModel() {
          done.add("refresh");
        }
      };
    }
  };

  @Test
  void confirmedDeletionRemovesTheElementThenRefreshesTheDiagram() {
    DeleteElementAction action = new DeleteElementAction();

    // With no selected element, the action must do nothing at all.
    action.execute(builder, null, new AnActionEvent());
    assertEquals(List.of(), done);

    // The pair holds the element and its label; the element must be undefined before the diagram
    // is refreshed.
    action.execute(builder, Pair.create(state, "State 'end'"), new AnActionEvent());
    assertEquals(List.of("undefine", "refresh"), done);
  }
}
