/*
 * Wizard step that fetches starter options in the background and then builds a form for them.
 * _init starts loading only when the builder holds no options. The worker thread posts the result
 * to the event thread, which stores it on the builder and has the subclass fill in the fields.
 * Fields that subclasses register are rechecked by validate.
 */
package com.intellij.frameworks.starters;

import com.intellij.frameworks.starters.utils.WebStarterValidationUtils;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.ui.ComponentValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.ui.GraphicsUtil;
import com.intellij.util.ui.JBFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public abstract class WebStarterApplicationInfoStep<T extends WebStarterOptions> extends ModuleWizardStep implements Disposable {
  protected final WebStarterModuleBuilder<T> myBuilder;
  protected final WizardContext myWizardContext;

  /**
   * Fields in registration order; only fields given at least one validation unit are added, and
   * validate walks this list.
   */
  private final List<JTextField> validatedTextComponents = new ArrayList<>();
  private final JBLoadingPanel myPanel = new JBLoadingPanel(new BorderLayout(), this, 300);

  public WebStarterApplicationInfoStep(WebStarterModuleBuilder<T> builder, WizardContext wizardContext) {
    myBuilder = builder;
    myWizardContext = wizardContext;
  }

  public final void _init() {
    WebStarterOptions options = myBuilder.getOptions();
    // Options already on the builder are reused, so revisiting the step neither refetches nor
    // rebuilds the form.
    if (options == null) {
      loadOptions();
    }
  }

  @Override
  public void _commit(boolean finishChosen) throws CommitStepException {
    super._commit(finishChosen);
  }

  @Override
  public final void disposeUIResources() {
    Disposer.dispose(this);
  }

  @Override
  public boolean validate() throws ConfigurationException {
    // Blocks progress while options are loading or after loading failed, since no form exists yet.
    if (myBuilder.getOptions() == null) return false;

    // One-element array so the lambda can set the flag. Every field is revalidated so each shows
    // its own message, but only the first failing field takes focus.
    boolean[] errorFound = new boolean[]{false};
    for (JTextField component : validatedTextComponents) {
      ComponentValidator.getInstance(component).ifPresent(validator -> {
        validator.revalidate();
        if (validator.getValidationInfo() != null) {
          if (!errorFound[0]) {
            component.requestFocus();
          }
          errorFound[0] = true;
        }
      });
    }

    return !errorFound[0];
  }

  private void loadOptions() {
    myPanel.getContentPanel().removeAll();
    myPanel.startLoading();

    // The request runs off the event thread, and each UI change is posted back with invokeLater.
    // Posted runnables run in order, so the form is built before stopLoading in the finally block.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      String serviceUrl = myBuilder.getServiceUrl();
      try {
        // Forwards only status text from the loader to the loading panel on the event thread;
        // other progress calls are ignored.
        ProgressIndicator delegatingProgressIndicator = new EmptyProgressIndicator() {
          @Override
          public void setText(String text) {
            SwingUtilities.invokeLater(() -> myPanel.setLoadingText(text));
          }
        };
        WebStarterOptionsLoader<T> loader = new WebStarterOptionsLoader<>(serviceUrl, myBuilder);
        T options = loader.loadOptions(delegatingProgressIndicator);
        SwingUtilities.invokeLater(() -> {
          myBuilder.setOptions(options);
          createAppSettingsPanel(options);
        });
      }
      catch (IOException e) {
        SwingUtilities.invokeLater(() ->
          Messages.showErrorDialog(FrameworksStartersBundle.message("message.no.connection.with.error.content", serviceUrl, e.getMessage()),
                                   FrameworksStartersBundle.message("message.title.error"))
        );
        // Options stay null here, so validate keeps returning false after the wizard buttons are
        // refreshed.
        SwingUtilities.invokeLater(() -> myWizardContext.getWizard().updateButtons(false, false, false));
      }
      finally {
        // Runs on success, on IOException and on any other exception, so the loading indicator is
        // cleared however the request ends.
        SwingUtilities.invokeLater(() -> {
          myPanel.stopLoading();
          myPanel.revalidate();
        });
      }
    });
  }

  private void createAppSettingsPanel(T options) {
    if (options == null) return;

    WebStarterFormBuilder formBuilder = new WebStarterFormBuilder();
    final JLabel label = new JLabel(FrameworksStartersBundle.message("title.for.application.info.step", myBuilder.getPresentableName()));
    label.setFont(JBFont.label().deriveFont(Font.BOLD));
    formBuilder.addVerticalSpacing();
    formBuilder.addComponent(label);
    formBuilder.addVerticalSpacing();


    fillAppSettingsPanel(formBuilder, options);
    formBuilder.addVerticalSpacing();

    JPanel panel = formBuilder.getPanel();
    // The X-axis BoxLayout wrapper honours the maximum width, and at NORTH the form keeps its
    // preferred height instead of stretching.
    fixatePanelWidth(panel);

    JPanel sizeLimiterPanel = new JPanel(null);
    sizeLimiterPanel.setLayout(new BoxLayout(sizeLimiterPanel, BoxLayout.X_AXIS));
    sizeLimiterPanel.add(panel);
    myPanel.add(sizeLimiterPanel, BorderLayout.NORTH);
    setInitialFocus(myPanel);
  }

  protected abstract void fillAppSettingsPanel(WebStarterFormBuilder formBuilder, T options);

  protected void registerTextComponentValidation(JTextField component, WebStarterValidationUtils.ValidationUnit... validationUnits) {
    // Without units the field gets no validator and is not listed, so validate ignores it.
    if (validationUnits.length <= 0) return;

    // Units are checked in order, and the first non-null message becomes the error.
    Supplier<ValidationInfo> validationFunc = () -> {
      String text = component.getText();
      for (WebStarterValidationUtils.ValidationUnit validationUnit : validationUnits) {
        String errorMessage = validationUnit.checkText(text);
        if (errorMessage != null) {
          return new ValidationInfo(errorMessage, component);
        }
      }
      return null;
    };
    new ComponentValidator(this)
      .withValidator(validationFunc)
      .installOn(component);

    component.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        // Typing clears a shown error rather than rechecking on each keystroke; the check runs
        // again on focus loss or in validate.
        ComponentValidator.getInstance(component).ifPresent(v -> v.updateInfo(null));
      }
    });
    component.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
      }

      @Override
      public void focusLost(FocusEvent e) {
        ComponentValidator.getInstance(component).ifPresent(v -> v.revalidate());
      }
    });
    validatedTextComponents.add(component);
  }

  protected abstract void setInitialFocus(JBLoadingPanel myPanel);

  private static void fixatePanelWidth(JPanel panel) {
    // Caps width at sixty widths of the letter m in the label font, so an 8-pixel m gives 480
    // pixels; the height limit is kept.
    final int desiredWidth = GraphicsUtil.stringWidth("m", JBFont.label()) * 60;
    panel.setMaximumSize(new Dimension(desiredWidth, panel.getMaximumSize().height));
  }

  @Override
  public final JComponent getComponent() {
    return myPanel;
  }

  /**
   * The loading panel and validators have this step as parent, so disposeUIResources releases them
   * through Disposer.
   */
  @Override
  public void dispose() {
  }

  @Override
  public final String getHelpId() {
    return myBuilder.getHelpId();
  }
}
