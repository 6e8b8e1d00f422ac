// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

public abstract class PsiElementListCellRenderer<T extends com.intellij.psi.PsiElement> implements javax.swing.ListCellRenderer<Object> {
  /** The element's text in the list. */
  public String getElementText(T element) {
    return element.getText();
  }

  /** The text of the element's container, shown beside it; null for none. */
  protected String getContainerText(T element, String name) {
    return null;
  }

  @Override
  public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    return new javax.swing.JPanel(new java.awt.BorderLayout());
  }
}
