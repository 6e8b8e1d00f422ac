/*
 * Builds a settings form with one text field for the mutex profile fraction and keeps it in step
 * with the PprofMutexState given to the constructor. reset copies the stored fraction into the
 * field, isModified compares the two, and apply checks the text before writing it back to that
 * same state object.
 */
package com.selradex.profiler.mutex;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UI;

import java.awt.BorderLayout;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PprofMutexConfigurable implements UnnamedConfigurable {
  private final PprofMutexState myState;
  private final JBTextField myProfileFraction = new JBTextField();
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public PprofMutexConfigurable(@NotNull PprofMutexState state) {
    myState = state;
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getRateRow()).getPanel(), BorderLayout.NORTH);
  }

  @NotNull
  private JPanel getRateRow() {
    return UI.PanelFactory.panel(myProfileFraction)
      .withLabel(GoBundle.message("go.profiler.profile.fraction.label.text"))
      .withComment(GoBundle.message("go.profiler.profile.fraction.comment.text"))
      .createPanel();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // Both sides are nullized, so an empty field and a null stored fraction count as equal; for
    // example, a fresh state (null) shown with an empty field reports no change.
    return !Objects.equals(StringUtil.nullize(myProfileFraction.getText()), StringUtil.nullize(myState.getProfileFraction()));
  }

  @Override
  public void apply() throws ConfigurationException {
    String fraction = myProfileFraction.getText();
    // The check runs before the setter, so a rejected value throws and leaves the state's stored
    // fraction as it was.
    if (!PprofUtil.isPositiveIntOrEmpty(fraction)) {
      throw new ConfigurationException(GoBundle.message("go.profiler.profile.illegal.profile.fraction.validation.message", fraction));
    }
    myState.setProfileFraction(fraction);
  }

  @Override
  public void reset() {
    myProfileFraction.setText(myState.getProfileFraction());
  }
}
