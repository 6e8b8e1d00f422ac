/*
 * Provides the settings panel for a blocking profile: one text field that edits the profile rate
 * held in a PprofBlockingState. reset copies the stored rate into the field, and isModified
 * compares the two. apply checks the field text with PprofUtil.isPositiveIntOrEmpty before writing
 * it back, so failing text never reaches the state. The state passed in is shared with the caller
 * and changed in place.
 */
package com.selradex.profiler.block;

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

public class PprofBlockingConfigurable implements UnnamedConfigurable {
  private final PprofBlockingState myState;
  private final JBTextField myProfileRateField;
  private final JPanel myPanel;

  public PprofBlockingConfigurable(@NotNull PprofBlockingState state) {
    myState = state;
    myProfileRateField = new JBTextField();
    myPanel = new JPanel(new BorderLayout());
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    // The form is added at NORTH so the row keeps its preferred height instead of stretching over
    // the whole panel.
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getRateRow()).getPanel(), BorderLayout.NORTH);
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @NotNull
  private JPanel getRateRow() {
    return UI.PanelFactory.panel(myProfileRateField)
             .withLabel(GoBundle.message("go.profiler.profile.rate.label.text"))
             .withComment(GoBundle.message("go.profiler.profile.rate.cpu.comment.text"))
             .createPanel();
  }

  @Override
  public boolean isModified() {
    // nullize turns empty text into null, so an empty field matches an unset stored rate and is
    // not reported as a change.
    return !Objects.equals(StringUtil.nullize(myProfileRateField.getText()),
                           StringUtil.nullize(myState.getProfileRate()));
  }

  @Override
  public void reset() {
    myProfileRateField.setText(myState.getProfileRate());
  }

  @Override
  public void apply() throws ConfigurationException {
    String rate = myProfileRateField.getText();
    if (!PprofUtil.isPositiveIntOrEmpty(rate)) {
      throw new ConfigurationException(GoBundle.message("go.profiler.profile.illegal.rate.validation.message", rate));
    }
    myState.setProfileRate(rate);
  }
}
