/*
 * Adds email transport support to a configuration file. AbstractTransportSupportFix receives the
 * file, and this subclass supplies two things: the email transport's FrameworkSupportProvider
 * instance and the bundle key for the fix's label.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.actions.generate.patterns.transport.EmailTransportFrameworkSupportProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the beans of the email transport to the Spring Web Services configuration file.
 */
public class AddEmailTransportSupportFix extends AbstractTransportSupportFix {
  /**
   * The configuration file is passed on to the base class unchanged.
   */
  public AddEmailTransportSupportFix(@NotNull XmlFile xmlFile) {
    super(xmlFile);
  }

  @Override
  protected FrameworkSupportProvider getFrameworkSupportProvider() {
    // The provider instance chosen here decides which transport's beans the base fix adds.
    return EmailTransportFrameworkSupportProvider.getInstance();
  }

  @Override
  public @NotNull String getName() {
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.add.email.transport.fix");
  }
}
