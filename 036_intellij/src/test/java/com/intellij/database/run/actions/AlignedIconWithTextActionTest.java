package com.intellij.database.run.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import javax.swing.JButton;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The toolbar button of an action shown with its icon and text performs the action, at the toolbar's place, when clicked. */
class AlignedIconWithTextActionTest {
  @Test
  void aClickOnTheButtonPerformsTheAction() {
    List<String> places = new ArrayList<>();
    AlignedIconWithTextAction action = new AlignedIconWithTextAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        places.add(e.getPlace());
      }
    };
    JButton button = (JButton)action.createCustomComponent(action.getTemplatePresentation(), "ConsoleToolbar");
    button.doClick(0);
    assertEquals(List.of("ConsoleToolbar"), places);
  }
}
