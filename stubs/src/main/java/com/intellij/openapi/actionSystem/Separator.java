// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class Separator extends AnAction {



  private static final Separator INSTANCE = new Separator();

  private String myText;

  public Separator() {
  }

  /** A separator with a title. */
  public Separator(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public static Separator getInstance() {
    return INSTANCE;
  }

  public static Separator create() {
    return new Separator();
  }
}
