package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * A step of the create-project wizard over the shared model: its page is the step's own part under a line that sums the
 * step up; the step sets itself up from the model each time it is shown.
 */
public abstract class BaseStep extends AbstractWizardStepEx {
  protected final CreateProjectModel myModel;
  private JPanel myComponent;

  protected BaseStep(@Nls String title, @NotNull CreateProjectModel model) {
    super(title);
    myModel = model;
  }

  public abstract JComponent getInnerComponent();

  @Nls
  @NotNull
  protected abstract String getSummaryText();

  /** Sets the step's page up from the model. */
  public abstract void doInit();

  @Override
  public JComponent getComponent() {
    if (myComponent == null) {
      myComponent = new JPanel(new BorderLayout(0, 8));
      myComponent.add(new JLabel(getSummaryText()), BorderLayout.NORTH);
      myComponent.add(getInnerComponent(), BorderLayout.CENTER);
    }
    return myComponent;
  }

  @Override
  public void _init() {
    doInit();
  }
}
