/*
 * Registers the JAM class metas for servlets, filters and listeners against patterns that match
 * Java classes carrying the javax.servlet WebServlet, WebFilter or WebListener annotation.
 * Matching classes then get the semantic elements that WebModelBase collects with the same metas.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

import org.jetbrains.annotations.NotNull;

public class WebSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    JamServlet.SERVLET_CLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.servlet.annotation.WebServlet"));
    JamFilter.FILTER_CLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.servlet.annotation.WebFilter"));
    JamListener.LISTENER_CLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.servlet.annotation.WebListener"));
  }
}
