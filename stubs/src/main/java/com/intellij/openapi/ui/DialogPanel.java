// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

/** A form whose fields are bound to values: apply writes the fields to them, reset reads them back. */
public class DialogPanel extends JPanel {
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
}
