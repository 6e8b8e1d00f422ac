// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** Text put on the clipboard as HTML and as plain text. */
public class TextTransferable implements Transferable {
  private static final DataFlavor HTML_FLAVOR = new DataFlavor("text/html;class=java.lang.String", "HTML");
  private final String myHtml;
  private final String myPlain;

  public TextTransferable(CharSequence plain) {
    this(plain, plain);
  }

  public TextTransferable(CharSequence html, CharSequence plain) {
    myHtml = html.toString();
    myPlain = plain.toString();
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[]{HTML_FLAVOR, DataFlavor.stringFlavor};
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return HTML_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (HTML_FLAVOR.equals(flavor)) return myHtml;
    if (DataFlavor.stringFlavor.equals(flavor)) return myPlain;
    throw new UnsupportedFlavorException(flavor);
  }

  /** Collects appended fragments as plain text. */
  public static class ColoredStringBuilder implements ColoredTextContainer {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public void append(String fragment, SimpleTextAttributes attributes) {
      builder.append(fragment);
    }

    public StringBuilder getBuilder() {
      return builder;
    }
  }
}
