package com.intellij.database.run.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/** An action that a toolbar shows as a button: its icon, then its text, aligned to the left. */
public abstract class AlignedIconWithTextAction extends AnAction implements CustomComponentAction {
  @Override
  public @NotNull JComponent createCustomComponent(@NotNull Presentation presentation, @NotNull String place) {
    return createCustomComponentImpl(this, presentation, place);
  }

  /** The button of the action's presentation, for the place given. */
  public static @NotNull JComponent createCustomComponentImpl(@NotNull AnAction action, @NotNull Presentation presentation, @NotNull String place) {
    JButton button = new JButton(presentation.getText(), presentation.getIcon());
    button.setHorizontalAlignment(SwingConstants.LEFT);
    button.setHorizontalTextPosition(SwingConstants.RIGHT);
    button.setToolTipText(presentation.getDescription());
    button.addActionListener(e -> ActionUtil.invokeAction(action, button, place, null, null));
    return button;
  }

  /** A group shown the same way: its popup opens from the button. */
  public abstract static class Group extends DefaultActionGroup implements CustomComponentAction {
    @Override
    public @NotNull JComponent createCustomComponent(@NotNull Presentation presentation, @NotNull String place) {
      return createCustomComponentImpl(this, presentation, place);
    }
  }
}
