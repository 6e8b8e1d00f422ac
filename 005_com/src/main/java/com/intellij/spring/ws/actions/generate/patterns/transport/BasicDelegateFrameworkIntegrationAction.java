/*
 * Framework integration action that takes its description, library info and template lists from
 * one FrameworkSupportProvider given at construction. The three transport actions subclass it,
 * each passing its own provider singleton and adding only its bean class names and icon.
 */
package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.actions.patterns.frameworks.AbstractFrameworkIntegrationAction;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.model.actions.patterns.frameworks.ui.LibrariesInfo;
import com.intellij.spring.model.actions.patterns.frameworks.ui.TemplateInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BasicDelegateFrameworkIntegrationAction extends AbstractFrameworkIntegrationAction {
  /**
   * Set once in the constructor; each getter passes the module on to this provider unchanged.
   */
  private final FrameworkSupportProvider mySupportProvider;

  public BasicDelegateFrameworkIntegrationAction(@NotNull FrameworkSupportProvider supportProvider) {
    mySupportProvider = supportProvider;
  }

  public String getDescription() {
    return mySupportProvider.getDescription();
  }

  public LibrariesInfo getLibrariesInfo(Module module) {
    return mySupportProvider.getLibrariesInfo(module);
  }

  public List<TemplateInfo> getTemplateInfos(Module module) {
    return mySupportProvider.getTemplateInfos(module);
  }
}
