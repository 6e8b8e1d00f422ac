/*
 * Reports an error in web.xml for each servlet recognized as a Spring-WS message dispatcher that
 * has no application context files. The report is skipped when the servlet name is blank or
 * contains a path separator, or when a context configuration parameter is set. The error is placed
 * on the servlet-name element and shows the relative context path derived from that name. A fix
 * that creates the context file is offered only when web.xml sits directly in a WEB-INF directory.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMessageDispatcherWebXmlInspection extends BasicDomElementsInspection<WebApp> {

  public SpringMessageDispatcherWebXmlInspection() {
    super(WebApp.class);
  }

  /**
   * Only Servlet elements are examined, and a report needs every nested condition to hold: a
   * dispatcher servlet, an empty context set, a usable name and no explicit configuration
   * parameter.
   */
  protected void checkDomElement(DomElement element,
                                 DomElementAnnotationHolder holder,
                                 DomHighlightingHelper helper) {
    if (element instanceof Servlet) {
      final Servlet servlet = (Servlet)element;
      if (SpringWebServicesUtil.isMessageDispatcherServlet(servlet)) {
        final Set<XmlFile> files = SpringWebServicesUtil.getMessageDispatcherServletContexts(servlet);
        if (files.size() == 0) {
          final String servletName = servlet.getServletName().getStringValue();
          WebApp webApp = servlet.getParentOfType(WebApp.class, false);
          // The name is turned into a relative path below, so names like "a/b" or "   " return
          // without any report.
          if (StringUtil.isEmptyOrSpaces(servletName) || containsPathSeparators(servletName)) return;

          // A non-null configuration parameter suppresses the report, so only servlets relying on
          // the name-derived path are flagged.
          if (SpringWebServicesUtil.getContextConfigurationParam(servlet) != null) return;

          String path = SpringWebServicesUtil.getApplicationContextRelativePath(servletName);
          // The message path and the fix both come from the same servlet name, so the file the fix
          // creates matches the one the error names.
          holder.createProblem(servlet.getServletName(), HighlightSeverity.ERROR, SpringWebServicesBundle.message(
            "SpringMessageDispatcherWebXmlInspection.cannot.find.app.context", path), getLocalFixes(servletName, webApp));
        }
      }
    }
  }

  private boolean containsPathSeparators(@NotNull String name) {
    // Both '/' and the platform separator are checked, so on Windows a backslash is rejected too;
    // on Unix both tests look for '/'.
    return name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0;
  }

  /**
   * With no web app or no WEB-INF parent, the error is still reported but carries no fix.
   */
  private LocalQuickFix[] getLocalFixes(@NotNull final String servletName, @Nullable final WebApp webApp) {
    if (webApp != null) {
      final PsiDirectory psiDirectory = getWebInfPsiDirectory(webApp);
      if (psiDirectory != null) {
        return new LocalQuickFix[]{new CreateSpringWebServiceApplicationContextFix(servletName, psiDirectory)};
      }
    }
    return LocalQuickFix.EMPTY_ARRAY;
  }

  @Nullable
  private PsiDirectory getWebInfPsiDirectory(@NotNull WebApp webApp) {
    final PsiFile psiFile = webApp.getContainingFile();
    if (psiFile != null) {
      PsiDirectory psiDirectory = psiFile.getParent();
      if (psiDirectory != null && "WEB-INF".equals(psiDirectory.getName())) {
        return psiDirectory;
      }
    }

    return null;
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "SpringMessageDispatcherWebXmlInspection";
  }
}
