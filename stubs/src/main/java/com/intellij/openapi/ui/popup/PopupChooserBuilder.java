// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import javax.swing.JList;
import java.util.function.Function;

public class PopupChooserBuilder<T> {
  public interface PopupComponentAdapter<T> {
  }

  private final JList<T> myList;

  public PopupChooserBuilder(JList<T> list) {
    myList = list;
  }

  public PopupChooserBuilder<T> setTitle(String title) {
    return this;
  }

  public PopupChooserBuilder<T> setMovable(boolean movable) {
    return this;
  }

  public PopupChooserBuilder<T> setResizable(boolean resizable) {
    return this;
  }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) {
    return this;
  }

  public PopupChooserBuilder<T> setItemChoosenCallback(Runnable runnable) {
    return this;
  }

  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    return this;
  }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) {
    return this;
  }

  public PopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    return this;
  }

  /**
   * The list and every setting are ignored; the popup returned has only empty methods, unlike the
   * platform's popup showing the list.
   */
  public JBPopup createPopup() {
    return new JBPopup() {};
  }

  public PopupChooserBuilder<T> setAdText(String adText) {
    return this;
  }
}
