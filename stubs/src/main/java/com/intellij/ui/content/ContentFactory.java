// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface ContentFactory {
  /** The content keeps its component, display name and description. */
  default Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new Content() {
      private String myDisplayName = displayName;
      private String myDescription;

      @Override
      public JComponent getComponent() {
        return component;
      }

      @Override
      public String getDisplayName() {
        return myDisplayName;
      }

      @Override
      public void setDisplayName(String name) {
        myDisplayName = name;
      }

      @Override
      public String getDescription() {
        return myDescription;
      }

      @Override
      public void setDescription(String description) {
        myDescription = description;
      }
    };
  }

  static ContentFactory getInstance() {
    return SERVICE.getInstance();
  }

  class SERVICE {
    /**
     * A new factory on each call, where the platform returns one shared application service.
     */
    public static ContentFactory getInstance() {
      return new ContentFactory() {};
    }
  }
}
