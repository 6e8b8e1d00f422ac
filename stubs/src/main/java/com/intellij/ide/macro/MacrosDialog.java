// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

import com.intellij.ui.components.fields.ExtendableTextField;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The list of macros to insert into a text field; the stand-in host shows none. */
public final class MacrosDialog {
  private MacrosDialog() {
  }

  public static final class Filters {
    private Filters() {
    }

    public static final Predicate<Macro> ALL = macro -> true;
    public static final Predicate<Macro> DIRECTORY_PATH = macro -> macro.getName().endsWith("Dir") || macro.getName().endsWith("DirName");
  }

  /** Adds a button that inserts one of the macros the filter takes into the field. */
  public static void addMacroSupport(ExtendableTextField textField, Predicate<? super Macro> macroFilter, BooleanSupplier hasModuleMacros) {
    textField.addExtension(new com.intellij.ui.components.fields.ExtendableTextComponent.Extension() {});
  }
}
