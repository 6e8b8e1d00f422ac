/*
 * Quick fix and intention that adds a Spring-WS MessageDispatcherServlet with a chosen name to
 * web.xml. It also adds two servlet mappings for it, "/services" and "*.wsdl", and then navigates
 * to the new servlet. Like the transport fixes, both entry points run doFix, then drop the DOM
 * annotation cache and restart the code analyzer.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import org.jetbrains.annotations.NotNull;

public class AddMessageDispatcherServletInWebXmlFix implements LocalQuickFix, IntentionAction {

  private final WebApp myWebApp;
  /**
   * The same name is written into the servlet and both mappings, and that match is what ties the
   * mappings to the servlet.
   */
  private final String myServletName;

  public AddMessageDispatcherServletInWebXmlFix(@NotNull WebApp webApp, @NotNull String servletName) {
    myWebApp = webApp;
    myServletName = servletName;
  }

  @NotNull
  public String getFamilyName() {
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.register.message.dispatcher.servlet.fix");
  }

  @NotNull
  public String getText() {
    // The displayed text comes from the inherited getName(), which this class does not override.
    return getName();
  }

  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return true;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    doFix(project);
    DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  /**
   * Returning false means the edits need their own write action, which doFix opens.
   */
  public boolean startInWriteAction() {
    return false;
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    doFix(project);
    DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  protected void doFix(Project project) {
    // Without a containing file nothing is written, but the callers still refresh the
    // highlighting.
    if (myWebApp.getContainingFile() != null) {
      // Running the edits as a write command bound to the file makes all the additions one
      // undoable command.
      WriteCommandAction.writeCommandAction(project, myWebApp.getContainingFile()).run(() -> {
        final Servlet servlet = myWebApp.addServlet();
        servlet.getServletName().setStringValue(myServletName);
        // The class is written as plain text; nothing here checks that it is on the classpath.
        servlet.getServletClass().setStringValue("org.springframework.ws.transport.http.MessageDispatcherServlet");
        ServletMapping servletMapping = myWebApp.addServletMapping();
        servletMapping.getServletName().setStringValue(myServletName);
        // Each pattern goes into its own mapping element. No check is made for an existing servlet
        // of this name, so applying the fix twice adds a second servlet and two more mappings.
        servletMapping.addUrlPattern().setStringValue("/services");
        ServletMapping servletMapping2 = myWebApp.addServletMapping();
        servletMapping2.getServletName().setStringValue(myServletName);
        servletMapping2.addUrlPattern().setStringValue("*.wsdl");
        // Navigation happens inside the command, after all elements exist, so the caret lands on
        // the finished servlet.
        SpringDomUtils.navigate(servlet);
      });
    }
  }
}
