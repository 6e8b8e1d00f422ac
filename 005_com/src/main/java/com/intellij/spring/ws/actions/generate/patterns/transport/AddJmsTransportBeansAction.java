/*
 * Action that adds JMS transport beans. It delegates to the JMS provider singleton and reports the
 * JMS listening container base class as its bean class.
 */
package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AddJmsTransportBeansAction extends BasicDelegateFrameworkIntegrationAction {
  public AddJmsTransportBeansAction() {
    super(JmsTransportFrameworkSupportProvider.getInstance());
  }

  protected String[] getBeansClassNames() {
    // Exactly one fully qualified bean class name for this transport.
    return new String[]{"org.springframework.jms.listener.AbstractJmsListeningContainer"};
  }

  @Nullable
  protected Icon getIcon() {
    return AllIcons.Nodes.Jsf.ManagedBean;
  }
}
