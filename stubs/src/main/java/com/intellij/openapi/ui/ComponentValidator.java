// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import java.util.Optional;
import java.util.function.Supplier;

import javax.swing.JComponent;

/** Keeps a component's validator and its last result; the stand-in shows nothing. */
public class ComponentValidator {
  /**
   * Only stores the result, where IntelliJ's ComponentValidator also paints the error outline and
   * tooltip on the component.
   */
  private static final String KEY = "ComponentValidator";

  private Supplier<? extends ValidationInfo> myValidator = () -> null;
  private ValidationInfo myInfo;

  public ComponentValidator(Disposable parentDisposable) {
  }

  public ComponentValidator withValidator(Supplier<? extends ValidationInfo> validator) {
    myValidator = validator;
    return this;
  }

  public ComponentValidator installOn(JComponent component) {
    component.putClientProperty(KEY, this);
    return this;
  }

  public static Optional<ComponentValidator> getInstance(JComponent component) {
    return Optional.ofNullable((ComponentValidator)component.getClientProperty(KEY));
  }

  public void revalidate() {
    myInfo = myValidator.get();
  }

  public void updateInfo(ValidationInfo info) {
    myInfo = info;
  }

  public ValidationInfo getValidationInfo() {
    return myInfo;
  }

  /** Validates again on each change of the field's text. */
  public ComponentValidator andRegisterOnDocumentListener(javax.swing.text.JTextComponent textComponent) {
    textComponent.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(javax.swing.event.DocumentEvent e) {
        revalidate();
      }

      @Override
      public void removeUpdate(javax.swing.event.DocumentEvent e) {
        revalidate();
      }

      @Override
      public void changedUpdate(javax.swing.event.DocumentEvent e) {
        revalidate();
      }
    });
    return this;
  }

  /**
   * Drops the listener, where IntelliJ calls it for links in the error tooltip.
   */
  public ComponentValidator withHyperlinkListener(javax.swing.event.HyperlinkListener listener) {
    return this;
  }
}
