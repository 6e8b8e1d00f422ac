// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks;

import com.intellij.openapi.actionSystem.AnAction;

/** The Generate menu's action that adds a framework's libraries and beans to a Spring XML file. */
public class AbstractFrameworkIntegrationAction extends AnAction implements FrameworkSupportProvider {
  protected String[] getBeansClassNames() {
    return new String[0];
  }

  protected javax.swing.Icon getIcon() {
    return null;
  }
}
