// Stand-in for the host platform: only what the parts call.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CommonBundle {
  /** The bundle's text for the key with the parameters put in; the key itself where the bundle has none. */
  public static String message(ResourceBundle bundle, String key, Object... params) {
    String text = bundle.containsKey(key) ? bundle.getString(key) : key;
    return params.length == 0 ? text : MessageFormat.format(text, params);
  }

  /** The platform's own texts are not here: the key stands for its text. */
  public static String message(String key, Object... params) {
    return key;
  }

  public static String settingsTitle() {
    return "Settings";
  }

  public static String getErrorTitle() {
    return "Error";
  }

  public static String getOkButtonText() {
    return "OK";
  }

  public static String getCancelButtonText() {
    return "Cancel";
  }

  public static String getYesButtonText() {
    return "Yes";
  }

  public static String getNoButtonText() {
    return "No";
  }

  public static String getCloseButtonText() {
    return "Close";
  }

  public static String getLoadingTreeNodeText() {
    return "Loading...";
  }

  public static String getYesForAllButtonText() {
    return "Yes for &All";
  }
}
