/*
 * The JMS variant of AbstractTransportSupportFix. It passes the configuration file to the base
 * class and returns JmsTransportFrameworkSupportProvider's instance as the source of the beans to
 * add. Its label comes from its own bundle key.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.actions.generate.patterns.transport.JmsTransportFrameworkSupportProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the beans of the jms transport to the Spring Web Services configuration file.
 */
public class AddJmsTransportSupportFix extends AbstractTransportSupportFix {
  public AddJmsTransportSupportFix(@NotNull XmlFile xmlFile) {
    super(xmlFile);
  }

  @Override
  protected FrameworkSupportProvider getFrameworkSupportProvider() {
    // The base class takes whatever this provider returns as the transport to add.
    return JmsTransportFrameworkSupportProvider.getInstance();
  }

  @Override
  public @NotNull String getName() {
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.add.jms.transport.fix");
  }
}
