/*
 * Turns the elements into indented XML text under a single dump root, once, in the constructor.
 * The dialog shows that text read-only in a scroll pane, and getText returns the same text.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.serialization.ModelSerializerKt;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBScrollPane;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.StringWriter;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/** Shows the elements as the model's text writes them (each with its properties and what it holds). */
public class DumpModelDialog extends DialogWrapper {
  private final String myText;

  public DumpModelDialog(@NotNull Collection<? extends BasicElement> elements) {
    super(true);
    StringWriter text = new StringWriter();
    PrettyPrintWriter writer = new PrettyPrintWriter(text);
    writer.startNode("dump");
    for (BasicElement element : elements) ModelSerializerKt.writeElement(element, writer);
    // The root is closed after the loop, so it is written as a complete node even when the
    // collection is empty.
    writer.endNode();
    myText = text.toString();
    setTitle(DatabaseBundle.message("dialog.title.dump.model"));
    // init builds the panel through createCenterPanel, which reads myText, so it must come after
    // the text is set.
    init();
  }

  public @NotNull String getText() {
    return myText;
  }

  public void doIt() {
    show();
  }

  @Override
  protected JComponent createCenterPanel() {
    // 30 rows by 100 columns only sizes the area; the scroll pane lets longer dumps be read.
    JTextArea area = new JTextArea(myText, 30, 100);
    area.setEditable(false);
    return new JBScrollPane(area);
  }
}
