/*
 * Validates servlet and filter mappings in a web application descriptor. checkDomElement handles
 * three element kinds: a servlet mapping has its url patterns checked, a filter mapping must name
 * a url pattern or a servlet and has its url patterns checked, and the web-app root is searched
 * for url patterns repeated across servlet mappings. The holder's problem count is compared before
 * and after, and the base class's own checks run only when nothing was reported here.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebBundle;
import com.intellij.patterns.CharPattern;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.util.Consumer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebXmlInspection extends BasicDomElementsInspection<WebApp> {
  private static final ElementPattern URL_PATTERN_PATTERN = StandardPatterns.not(StandardPatterns.string().contains(CharPattern.whitespaceCharacter()));

  public WebXmlInspection() {
    super(WebApp.class);
  }

  @Override
  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    final int oldSize = holder.getSize();
    if (element instanceof ServletMapping) {
      checkUrlPatterns(holder, ((ServletMapping)element).getUrlPatterns());
    } else if (element instanceof FilterMapping) {
      final FilterMapping filterMapping = (FilterMapping)element;
      final List<GenericDomValue<String>> urlPatterns = filterMapping.getUrlPatterns();
      final List<GenericDomValue<Servlet>> servletNames = filterMapping.getServletNames();
      // A filter mapping with neither kind of target is reported as a whole; the url pattern loop
      // below then does nothing because the list is empty.
      if (urlPatterns.isEmpty() && servletNames.isEmpty()) {
        holder.createProblem(element, WebBundle.message("error.message.servlet.name.or.uri.pattern.should.be.defined"));
      }
      checkUrlPatterns(holder, urlPatterns);
    } else if (element instanceof WebApp) {
      final WebApp webApp = (WebApp)element;
      final Consumer<GenericDomValue<String>> consumer = value -> holder.createProblem(value, WebBundle.message("error.message.duplicate.url.pattern"));
      EjbJarHighlightingVisitor.checkDuplicates(webApp.getServletMappings(), (servletMapping, consumer1) -> {
        for (GenericDomValue<String> urlPattern : servletMapping.getUrlPatterns()) {
          consumer1.consume(urlPattern, urlPattern.getStringValue());
        }
      }, consumer);
    }
    // Skipping the base checks once a problem was added keeps an element from collecting generic
    // errors on top of the specific ones.
    if (oldSize == holder.getSize()) {
      super.checkDomElement(element, holder, helper);
    }
  }

  private static void checkUrlPatterns(final DomElementAnnotationHolder holder, final List<GenericDomValue<String>> list) {
    for (GenericDomValue<String> patternValue : list) {
      final String s = patternValue.getStringValue();
      // An empty pattern contains no whitespace, so it passes this test and is handled only by the
      // version check below.
      if (!URL_PATTERN_PATTERN.accepts(s)) {
        holder.createProblem(patternValue, WebBundle.message("error.message.uri.pattern.must.not.contain.whitespaces"));
      }
      // An empty pattern is reported only when the root element is found and declares a version
      // lower than 3.0; with no version set, nothing is reported.
      if (s != null && s.isEmpty()) {
        final WebApp webApp = DomUtil.getParentOfType(patternValue, WebApp.class, true);
        if (webApp != null) {
          final WebAppVersion version = webApp.getVersion().getValue();
          // compareTo follows the enum's declaration order, so a positive result means the
          // declared version comes before WebAppVersion_3_0 in WebAppVersion.
          if (version != null && WebAppVersion.WebAppVersion_3_0.compareTo(version) > 0) {
            holder.createProblem(patternValue, IdeBundle.message("value.must.not.be.empty"));
          }
        }
      }
    }
  }

  @Override
  public @NotNull String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Override
  public @NotNull String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.xml.name");
  }

  @Override
  public @NotNull @NonNls String getShortName() {
    return "WebProperties";
  }
}
