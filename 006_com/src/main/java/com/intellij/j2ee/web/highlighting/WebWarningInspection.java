/*
 * Warns about repeated entries in a welcome-file-list of a web application descriptor.
 * checkDomElement receives elements of the descriptor, and only WelcomeFileList elements get a
 * check here; every other element passes without a problem. Unlike WebXmlInspection, this override
 * never calls super.checkDomElement. The default level is WARNING, matching the severity given to
 * each problem it creates.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.model.xml.web.WelcomeFileList;
import com.intellij.javaee.web.WebBundle;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebWarningInspection extends BasicDomElementsInspection<WebApp> {
  public WebWarningInspection() {
    super(WebApp.class);
  }
  
  @Override
  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    if (element instanceof WelcomeFileList) {
      final WelcomeFileList fileList = (WelcomeFileList)element;
      final List<GenericDomValue<String>> values = fileList.getWelcomeFiles();
      // Welcome files are compared by their string text, so two entries both reading "index.jsp"
      // count as duplicates, and the callback marks each reported entry with an explicit warning
      // severity.
      EjbJarHighlightingVisitor.checkDuplicates(values, value -> value.getStringValue(),
        value -> holder.createProblem(value, HighlightSeverity.WARNING, WebBundle.message("warning.message.duplicate.welcome.file")));
    }
  }

  @Override
  public @NotNull HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @Override
  public @NotNull String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Override
  public @NotNull String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.warnings.name");
  }

  @Override
  public @NotNull @NonNls String getShortName() {
    return "WebWarnings";
  }
}
