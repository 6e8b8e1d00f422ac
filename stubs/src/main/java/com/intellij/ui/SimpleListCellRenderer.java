// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.ui.components.JBLabel;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

/** A list cell shown as a label that the customizer fills for each value. */
public abstract class SimpleListCellRenderer<T> extends JBLabel implements ListCellRenderer<T> {
  public interface Customizer<T> {
    void customize(JBLabel label, T value, int index);
  }

  public static <T> SimpleListCellRenderer<T> create(Customizer<? super T> customizer) {
    return new SimpleListCellRenderer<T>() {
      @Override
      public void customize(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        customizer.customize(this, value, index);
      }
    };
  }

  public abstract void customize(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    setText("");
    setToolTipText(null);
    setIcon(null);
    customize(list, value, index, selected, hasFocus);
    return this;
  }

  /** Shows the text the function gives for each value, and nullValue for null. */
  public static <T> SimpleListCellRenderer<T> create(String nullValue, java.util.function.Function<? super T, String> getText) {
    return create((label, value, index) -> label.setText(value == null ? nullValue : getText.apply(value)));
  }
}
