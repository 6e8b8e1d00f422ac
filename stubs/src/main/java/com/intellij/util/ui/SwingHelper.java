// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Color;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/** Swing helpers. */
public final class SwingHelper {
  private SwingHelper() {
  }

  /** A panel of the children side by side, aligned on the given vertical alignment. */
  public static javax.swing.JPanel newHorizontalPanel(float childAlignmentY, java.awt.Component... children) {
    javax.swing.JPanel panel = new javax.swing.JPanel();
    panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.X_AXIS));
    for (java.awt.Component child : children) {
      if (child instanceof javax.swing.JComponent c) c.setAlignmentY(childAlignmentY);
      panel.add(child);
    }
    return panel;
  }

  /** A label of HTML text whose links hand their target to the consumer. */
  public static JEditorPane createHtmlLabel(String bodyInnerHtml, Color foreground, com.intellij.util.Consumer<? super String> linkListener) {
    JEditorPane pane = new JEditorPane("text/html", "<html><body>" + bodyInnerHtml + "</body></html>");
    pane.setEditable(false);
    pane.setOpaque(false);
    if (foreground != null) pane.setForeground(foreground);
    if (linkListener != null) {
      pane.addHyperlinkListener(e -> {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) linkListener.consume(e.getDescription());
      });
    }
    return pane;
  }

  /** The field's history becomes the texts (after the old ones, with the flag). */
  public static void setHistory(com.intellij.ui.TextFieldWithHistory field, java.util.List<?> history, boolean mergeWithPrevHistory) {
    java.util.List<String> items = new java.util.ArrayList<>(mergeWithPrevHistory ? field.getHistory() : java.util.List.of());
    for (Object item : history) if (!items.contains(String.valueOf(item))) items.add(String.valueOf(item));
    field.setHistory(items);
  }

  /** The combo box's items become the list; the selection stays where it is in the list, else it becomes the default item. */
  public static <T> void updateItems(javax.swing.JComboBox<T> comboBox, java.util.List<T> items, T defaultItem) {
    Object selected = comboBox.getSelectedItem();
    comboBox.removeAllItems();
    for (T item : items) comboBox.addItem(item);
    comboBox.setSelectedItem(selected != null && items.contains(selected) ? selected : defaultItem);
  }

  /** A path field with a browse button, whose history the producer gives. */
  public static com.intellij.ui.TextFieldWithHistoryWithBrowseButton createTextFieldWithHistoryWithBrowseButton(
    com.intellij.openapi.project.Project project, String browseDialogTitle, com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor,
    java.util.function.Supplier<? extends java.util.List<String>> historyProvider) {
    com.intellij.ui.TextFieldWithHistoryWithBrowseButton field = new com.intellij.ui.TextFieldWithHistoryWithBrowseButton();
    com.intellij.ui.TextFieldWithHistory textField = field.getChildComponent();
    textField.setHistorySize(-1);
    if (historyProvider != null) setHistory(textField, historyProvider.get(), false);
    field.addBrowseFolderListener(browseDialogTitle, null, project, descriptor, com.intellij.openapi.ui.TextComponentAccessor.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT);
    return field;
  }

  /** Each time the field's list opens, its history becomes the producer's texts. */
  public static void addHistoryOnExpansion(com.intellij.ui.TextFieldWithHistory field, java.util.function.Supplier<? extends java.util.List<String>> historyProvider) {
    field.addPopupMenuListener(new com.intellij.ui.PopupMenuListenerAdapter() {
      @Override
      public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
        String text = field.getText();
        setHistory(field, historyProvider.get(), false);
        field.setText(text);
      }
    });
  }

  public static void installFileCompletionAndBrowseDialog(com.intellij.openapi.project.Project project, com.intellij.ui.TextFieldWithHistoryWithBrowseButton field,
                                                          String browseDialogTitle, com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor) {
    field.addBrowseFolderListener(browseDialogTitle, null, project, descriptor, com.intellij.openapi.ui.TextComponentAccessor.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT);
  }

  public static void installFileCompletionAndBrowseDialog(com.intellij.openapi.project.Project project, com.intellij.openapi.ui.TextFieldWithBrowseButton field,
                                                          String browseDialogTitle, com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor) {
    field.addBrowseFolderListener(browseDialogTitle, null, project, descriptor);
  }

  /** Sizes the field to show its text whole (the stand-in host lays out no dialogs). */
  public static void setPreferredWidthToFitText(com.intellij.ui.TextFieldWithHistoryWithBrowseButton field) {
  }

  public static void adjustDialogSizeToFitPreferredSize(com.intellij.openapi.ui.DialogWrapper dialogWrapper) {
  }

  /** Widens the dialog that holds the components to show their texts whole (the stand-in host shows no dialogs). */
  public static void resizeDialogToFitTextFor(javax.swing.JComponent... components) {
  }

  /** Sets the view's HTML body, in the colour given (null: the view's). */
  public static void setHtml(JEditorPane pane, String bodyInnerHtml, Color foregroundColor) {
    if (foregroundColor != null) pane.setForeground(foregroundColor);
    pane.setText(buildHtml("", bodyInnerHtml == null ? "" : bodyInnerHtml));
  }

  public static String buildHtml(String headInner, String bodyInner) {
    return "<html><head>" + headInner + "</head><body>" + bodyInner + "</body></html>";
  }

  /** Makes a read-only HTML view. */
  public static class HtmlViewerBuilder {
    private boolean myCarryTextOver = true;

    public HtmlViewerBuilder setCarryTextOver(boolean carryTextOver) {
      myCarryTextOver = carryTextOver;
      return this;
    }

    public JEditorPane create() {
      return createHtmlViewer(myCarryTextOver, null, null, null);
    }
  }

  /** A read-only HTML view in the font and colours given (null: the defaults). */
  public static JEditorPane createHtmlViewer(boolean lineWrap, java.awt.Font font, Color background, Color foreground) {
    JEditorPane pane = new JEditorPane("text/html", "");
    pane.setEditable(false);
    if (font != null) pane.setFont(font);
    if (background != null) pane.setBackground(background);
    if (foreground != null) pane.setForeground(foreground);
    return pane;
  }
}
