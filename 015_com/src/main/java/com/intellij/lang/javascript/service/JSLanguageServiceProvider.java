package com.intellij.lang.javascript.service;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Gives a project's language services of one kind; the registered providers together give all of them. */
public interface JSLanguageServiceProvider {
  ExtensionPointName<JSLanguageServiceProvider> EP_NAME = ExtensionPointName.create("JavaScript.languageServiceProvider");

  @NotNull List<? extends JSLanguageService> getAllServices(@NotNull Project project);

  /** The services of every registered provider, in the providers' order. */
  static @NotNull List<JSLanguageService> getLanguageServices(@NotNull Project project) {
    List<JSLanguageService> result = new ArrayList<>();
    for (JSLanguageServiceProvider provider : EP_NAME.getExtensionList()) {
      result.addAll(provider.getAllServices(project));
    }
    return result;
  }
}
