// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiBundle {
  private static final java.util.ResourceBundle BUNDLE = java.util.ResourceBundle.getBundle("messages.PsiBundle");

  /** The key's text with the parameters put in; a key that has no text here stands for its text. */
  public static String message(String key, Object... params) {
    return BUNDLE.containsKey(key) ? java.text.MessageFormat.format(BUNDLE.getString(key), params) : key;
  }
}
