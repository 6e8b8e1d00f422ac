// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

public class ContentsUtil {
  public static void addContent(ContentManager manager, Content content, boolean select) {
    manager.addContent(content);
    if (select) manager.setSelectedContent(content);
  }
}
