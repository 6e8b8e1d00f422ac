// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

/** A form whose fields are bound to values: apply writes the fields to them, reset reads them back. */
public class DialogPanel extends JPanel {
  public DialogPanel() {
  }

  /** Sets the panel's preferred width. */
  public DialogPanel withPreferredWidth(int width) {
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
    return this;
  }

  public DialogPanel(java.awt.LayoutManager layout) {
    super(layout);
  }

  private final java.util.List<Runnable> myAppliers = new java.util.ArrayList<>();
  private final java.util.List<Runnable> myResetters = new java.util.ArrayList<>();
  private final java.util.List<java.util.function.BooleanSupplier> myModifiedChecks = new java.util.ArrayList<>();

  public void addBinding(kotlin.jvm.functions.Function0<?> apply, kotlin.jvm.functions.Function0<?> reset,
                         kotlin.jvm.functions.Function0<Boolean> isModified) {
    myAppliers.add(apply::invoke);
    myResetters.add(reset::invoke);
    myModifiedChecks.add(isModified::invoke);
  }

  public void reset() {
    myResetters.forEach(Runnable::run);
  }

  public boolean isModified() {
    return myModifiedChecks.stream().anyMatch(java.util.function.BooleanSupplier::getAsBoolean);
  }

  public void apply() {
    myAppliers.forEach(Runnable::run);
  }

  private final java.util.Map<javax.swing.JComponent, java.util.function.Supplier<ValidationInfo>> myValidators = new java.util.LinkedHashMap<>();
  private final java.util.List<kotlin.jvm.functions.Function1<? super java.util.Map<javax.swing.JComponent, ValidationInfo>, kotlin.Unit>>
    myValidationCallbacks = new java.util.ArrayList<>();

  /** Checks the component's input whenever it changes (text fields) and once the validators are registered. */
  public void addValidator(javax.swing.JComponent component, java.util.function.Supplier<ValidationInfo> validator) {
    myValidators.put(component, validator);
    if (component instanceof javax.swing.text.JTextComponent) {
      ((javax.swing.text.JTextComponent)component).getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
        @Override public void insertUpdate(javax.swing.event.DocumentEvent e) { validateAll(); }
        @Override public void removeUpdate(javax.swing.event.DocumentEvent e) { validateAll(); }
        @Override public void changedUpdate(javax.swing.event.DocumentEvent e) { validateAll(); }
      });
    }
  }

  /** The callback gets the failed checks, by component, each time the input is checked. */
  public void registerValidators(com.intellij.openapi.Disposable parentDisposable,
                                 kotlin.jvm.functions.Function1<? super java.util.Map<javax.swing.JComponent, ValidationInfo>, kotlin.Unit> callback) {
    myValidationCallbacks.add(callback);
    validateAll();
  }

  private void validateAll() {
    java.util.Map<javax.swing.JComponent, ValidationInfo> failed = new java.util.LinkedHashMap<>();
    myValidators.forEach((component, validator) -> {
      ValidationInfo info = validator.get();
      if (info != null) failed.put(component, info);
    });
    myValidationCallbacks.forEach(callback -> callback.invoke(failed));
  }

  public DialogPanel withBorder(javax.swing.border.Border border) {
    setBorder(border);
    return this;
  }
}
