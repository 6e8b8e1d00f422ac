/*
 * Builds the settings panel for memory profiling: one text field bound to the rate in a
 * PprofMemoryState. reset loads the stored rate into the field, and isModified compares the field
 * with the state. apply checks the text with PprofUtil.isPositiveIntOrEmpty before storing it, so
 * the state only receives text that passed that check. The state given to the constructor is
 * written in place.
 */
package com.selradex.profiler.memory;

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

public class PprofMemoryConfigurable implements UnnamedConfigurable {
  private final PprofMemoryState myState;
  private final JBTextField myProfileRateField;
  private final JPanel myPanel;

  public PprofMemoryConfigurable(@NotNull PprofMemoryState state) {
    myState = state;
    myProfileRateField = new JBTextField();
    myPanel = new JPanel(new BorderLayout());
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getRateRow()).getPanel(), BorderLayout.NORTH);
  }

  @NotNull
  private JPanel getRateRow() {
    return UI.PanelFactory.panel(myProfileRateField)
             .withLabel(GoBundle.message("go.profiler.profile.rate.label.text"))
             .withComment(GoBundle.message("go.profiler.profile.rate.memory.comment.text"))
             .createPanel();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // Both sides go through nullize, so an empty field against a null rate is not a change, and
    // "5" against "5" is equal.
    return !Objects.equals(StringUtil.nullize(myProfileRateField.getText()),
                           StringUtil.nullize(myState.getProfileRate()));
  }

  @Override
  public void apply() throws ConfigurationException {
    String rate = myProfileRateField.getText();
    // A failing rate throws before setProfileRate runs, which leaves the earlier value in the
    // state; the message includes the rejected text.
    if (!PprofUtil.isPositiveIntOrEmpty(rate)) {
      throw new ConfigurationException(GoBundle.message("go.profiler.profile.illegal.rate.validation.message", rate));
    }
    myState.setProfileRate(rate);
  }

  @Override
  public void reset() {
    myProfileRateField.setText(myState.getProfileRate());
  }
}
