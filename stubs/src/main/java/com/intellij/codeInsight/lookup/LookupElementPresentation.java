// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

/** How a completion item is shown: its text, icon and tail. */
public class LookupElementPresentation {
  private String myItemText;
  private Icon myIcon;
  private final StringBuilder myTailText = new StringBuilder();
  private boolean myTailGrayed;

  public String getItemText() {
    return myItemText;
  }

  public void setItemText(String text) {
    myItemText = text;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  /**
   * Merges the appends into one tail, and any grayed append greys all of it; the platform keeps
   * the pieces apart.
   */
  public void appendTailText(String text, boolean grayed) {
    myTailText.append(text);
    myTailGrayed |= grayed;
  }

  public String getTailText() {
    return myTailText.toString();
  }

  public boolean isTailGrayed() {
    return myTailGrayed;
  }

  /** A piece of the tail: its text, colour and whether it is italic. */
  public static class TextFragment {
    public final String text;
    private final java.awt.Color foregroundColor;
    private final boolean italic;

    public TextFragment(String text, java.awt.Color foregroundColor, boolean italic) {
      this.text = text;
      this.foregroundColor = foregroundColor;
      this.italic = italic;
    }

    public java.awt.Color getForegroundColor() {
      return foregroundColor;
    }

    public boolean isItalic() {
      return italic;
    }
  }

  public java.awt.Color getItemTextForeground() {
    return null;
  }

  public boolean isStrikeout() {
    return false;
  }

  public boolean isItemTextUnderlined() {
    return false;
  }

  private boolean myItemTextBold;

  public void setItemTextBold(boolean bold) {
    myItemTextBold = bold;
  }

  public boolean isItemTextBold() {
    return myItemTextBold;
  }

  /**
   * At most one uncoloured fragment here; the platform gives one per append.
   */
  public java.util.List<TextFragment> getTailFragments() {
    String tail = getTailText();
    return tail.isEmpty() ? java.util.List.of() : java.util.List.of(new TextFragment(tail, null, false));
  }

  private String myTypeText;

  public String getTypeText() {
    return myTypeText;
  }

  private boolean myTypeGrayed;

  public void setTypeGrayed(boolean grayed) {
    myTypeGrayed = grayed;
  }

  public void setTypeText(String text) {
    myTypeText = text;
  }

  public void setTailText(String text) {
    myTailText.setLength(0);
    if (text != null) myTailText.append(text);
  }

  public static LookupElementPresentation renderElement(LookupElement element) {
    LookupElementPresentation presentation = new LookupElementPresentation();
    element.renderElement(presentation);
    return presentation;
  }
}
