// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.ui.ComboBox;

import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import java.util.ArrayList;
import java.util.List;

/** An editable combo box whose list is the history of the texts entered. */
public class TextFieldWithHistory extends ComboBox<String> {
  private int myHistorySize = 5;

  public TextFieldWithHistory() {
    setEditable(true);
  }

  private JTextComponent textField() {
    return (JTextComponent)getEditor().getEditorComponent();
  }

  public String getText() {
    return textField().getText();
  }

  public void setText(String text) {
    textField().setText(text);
  }

  public void addDocumentListener(DocumentListener listener) {
    textField().getDocument().addDocumentListener(listener);
  }

  /** The field the text is edited in. */
  public javax.swing.JTextField getTextEditor() {
    return (javax.swing.JTextField)getEditor().getEditorComponent();
  }

  /** Sets the text and adds it to the history. */
  public void setTextAndAddToHistory(String text) {
    setText(text);
    addCurrentTextToHistory();
  }

  public void setHistorySize(int size) {
    myHistorySize = size;
  }

  public List<String> getHistory() {
    List<String> history = new ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) history.add(getItemAt(i));
    return history;
  }

  public void setHistory(List<String> history) {
    String text = getText();
    removeAllItems();
    // a size below zero keeps the whole history
    for (String item : myHistorySize < 0 ? history : history.subList(0, Math.min(history.size(), myHistorySize))) addItem(item);
    setText(text);
  }

  public void addCurrentTextToHistory() {
    List<String> history = getHistory();
    history.remove(getText());
    history.add(0, getText());
    setHistory(history);
  }
}
