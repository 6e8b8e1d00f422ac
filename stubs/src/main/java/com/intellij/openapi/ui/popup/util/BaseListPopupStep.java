// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;

import java.util.List;

import javax.swing.Icon;

public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private final String title;
  private final List<T> values;

  public BaseListPopupStep(String title, List<T> values) {
    this.title = title;
    this.values = values;
  }

  public String getTitle() {
    return title;
  }

  public List<T> getValues() {
    return values;
  }

  private int myDefaultOptionIndex = -1;

  public int getDefaultOptionIndex() {
    return myDefaultOptionIndex;
  }

  public void setDefaultOptionIndex(int index) {
    myDefaultOptionIndex = index;
  }

  public java.awt.Color getBackgroundFor(T value) {
    return null;
  }

  public Icon getIconFor(T value) {
    return null;
  }

  public String getTextFor(T value) {
    return String.valueOf(value);
  }

  public PopupStep onChosen(T selectedValue, boolean finalChoice) {
    return FINAL_CHOICE;
  }

  public boolean isMnemonicsNavigationEnabled() {
    return false;
  }

  /** The runnable runs once the choice is made: at once, on the stand-in host. */
  public PopupStep doFinalStep(Runnable runnable) {
    runnable.run();
    return FINAL_CHOICE;
  }

  @SafeVarargs
  public BaseListPopupStep(String title, T... values) {
    this(title, java.util.Arrays.asList(values));
  }

  public void canceled() {
  }

  /**
   * The icons are dropped here; the platform's step returns them from getIconFor, which gives null
   * in this stub.
   */
  public BaseListPopupStep(String title, T[] values, javax.swing.Icon[] icons) {
    this(title, java.util.Arrays.asList(values));
  }
}
