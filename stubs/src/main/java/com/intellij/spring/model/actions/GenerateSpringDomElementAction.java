// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.spring.model.actions.generate.SpringBeanGenerateProvider;

/** The Generate menu's action that inserts the provider's bean into a Spring XML file. */
public class GenerateSpringDomElementAction extends AnAction {
  private final SpringBeanGenerateProvider myProvider;

  public GenerateSpringDomElementAction(SpringBeanGenerateProvider provider, javax.swing.Icon icon) {
    super(provider.getDescription(), null, icon);
    myProvider = provider;
  }

  public SpringBeanGenerateProvider getProvider() {
    return myProvider;
  }
}
