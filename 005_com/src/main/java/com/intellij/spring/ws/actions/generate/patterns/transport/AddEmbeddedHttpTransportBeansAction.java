/*
 * Action that adds embedded HTTP server transport beans. It delegates to the embedded HTTP
 * provider singleton and reports the HTTP server factory bean class.
 */
package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AddEmbeddedHttpTransportBeansAction extends BasicDelegateFrameworkIntegrationAction {
  public AddEmbeddedHttpTransportBeansAction() {
    super(EmbeddedHttpTransportFrameworkSupportProvider.getInstance());
  }

  protected String[] getBeansClassNames() {
    // Exactly one fully qualified bean class name for this transport.
    return new String[]{"org.springframework.remoting.support.SimpleHttpServerFactoryBean"};
  }

  @Nullable
  protected Icon getIcon() {
    return AllIcons.Nodes.Jsf.ManagedBean;
  }
}
