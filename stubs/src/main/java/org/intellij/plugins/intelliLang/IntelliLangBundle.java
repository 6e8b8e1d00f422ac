// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang;

public class IntelliLangBundle {
  /** The plug-in's own texts are not here: the key stands for its text. */
  public static String message(String key, Object... params) {
    return key;
  }
}
