// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

public interface RunnerLayoutUi {
  default JComponent getComponent() {
    return new JPanel();
  }

  default com.intellij.ui.content.Content createContent(String contentId, JComponent component, String displayName,
                                                       javax.swing.Icon icon, JComponent toFocus) {
    return new com.intellij.ui.content.impl.ContentImpl(component, displayName, false);
  }

  default com.intellij.ui.content.Content createContent(String contentId, com.intellij.openapi.ui.ComponentWithActions component,
                                                       String displayName, javax.swing.Icon icon, JComponent toFocus) {
    return createContent(contentId, component.getComponent(), displayName, icon, toFocus);
  }

  default com.intellij.ui.content.Content addContent(com.intellij.ui.content.Content content, int defaultTabId,
                                                    com.intellij.execution.ui.layout.PlaceInGrid defaultPlace,
                                                    boolean defaultIsMinimized) {
    // By default nothing is kept, so added content is not shown and later getContents and
    // findContent calls do not return it, unlike the platform's layout.
    return content;
  }

  default com.intellij.ui.content.Content addContent(com.intellij.ui.content.Content content) {
    return addContent(content, 0, null, false);
  }

  default boolean removeContent(com.intellij.ui.content.Content content, boolean dispose) {
    return false;
  }

  default void selectAndFocus(com.intellij.ui.content.Content content, boolean requestFocus, boolean forced) {
  }

  default void setBouncing(com.intellij.ui.content.Content content, boolean activate) {
  }

  /** The added content that was created under the id, or null. */
  default com.intellij.ui.content.Content findContent(String contentId) {
    // By default this is always null here, even after content was added under that id.
    return null;
  }

  default com.intellij.ui.content.Content[] getContents() {
    return new com.intellij.ui.content.Content[0];
  }

  class Factory {
    private static final Factory instance = new Factory();

    public static Factory getInstance(Project project) {
      return instance;
    }

    public RunnerLayoutUi create(String runnerId, String runnerTitle, String sessionName, Disposable parent) {
      return new com.intellij.execution.ui.layout.impl.RunnerLayoutUiImpl();
    }
  }

  default com.intellij.execution.ui.layout.LayoutStateDefaults getDefaults() {
    return new com.intellij.execution.ui.layout.LayoutStateDefaults() {
    };
  }

  default com.intellij.execution.ui.layout.LayoutViewOptions getOptions() {
    return new com.intellij.execution.ui.layout.LayoutViewOptions() {
    };
  }

  default com.intellij.ui.content.ContentManager getContentManager() {
    return new com.intellij.ui.content.ContentManager() {
    };
  }
}
