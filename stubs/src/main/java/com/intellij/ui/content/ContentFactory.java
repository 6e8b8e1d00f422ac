// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface ContentFactory {
  default Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new Content() {};
  }

  class SERVICE {
    public static ContentFactory getInstance() {
      return new ContentFactory() {};
    }
  }
}
