/*
 * Action that adds email transport beans. Its description, libraries and templates all come from
 * the email transport provider singleton, and it reports the mail receiver bean class.
 */
package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AddEmailTransportBeansAction extends BasicDelegateFrameworkIntegrationAction {
  public AddEmailTransportBeansAction() {
    super(EmailTransportFrameworkSupportProvider.getInstance());
  }

  protected String[] getBeansClassNames() {
    // Exactly one fully qualified bean class name for this transport.
    return new String[]{"org.springframework.ws.transport.mail.MailMessageReceiver"};
  }

  @Nullable
  protected Icon getIcon() {
    return AllIcons.Nodes.Jsf.ManagedBean;
  }
}
