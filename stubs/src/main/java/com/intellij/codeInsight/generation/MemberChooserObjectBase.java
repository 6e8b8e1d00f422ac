// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import javax.swing.Icon;

/** A chooser entry with a text and an icon. */
public class MemberChooserObjectBase implements MemberChooserObject {
  private final String myText;
  private final Icon myIcon;

  public MemberChooserObjectBase(String text, Icon icon) {
    myText = text;
    myIcon = icon;
  }

  @Override
  public String getText() {
    return myText;
  }

  public Icon getIcon() {
    return myIcon;
  }
}
