/*
 * Reports servlets and filters in a web application descriptor that no mapping refers to.
 * checkFileElement takes the root element and runs two independent passes, servlets then filters,
 * which share nothing but the annotation holder. Each pass indexes its mappings by the element
 * each mapping resolves to, then flags every declared element missing from that index, placing the
 * problem on its name tag.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * check for servlets and filters without mapping
 */

public class ServletWithoutMappingInspection extends DomElementsInspection<WebApp> {

  public ServletWithoutMappingInspection() {
    super(WebApp.class);
  }


  public void checkFileElement(DomFileElement<WebApp> domFileElement, final DomElementAnnotationHolder holder) {

    final WebApp webApp = domFileElement.getRootElement();
    //Servlet
    checkServlets(webApp, holder);


    //Filter
    checkFilters(webApp, holder);

  }

  private static void checkServlets(final WebApp webApp, final DomElementAnnotationHolder holder) {
    final List<Servlet> servlets = webApp.getServlets();
    final List<ServletMapping> servletMappings = webApp.getServletMappings();
    // With no servlets there is nothing to report, so the mapping index is never built.
    if (servlets.isEmpty()) return;
    final Map<CommonServlet, ServletMapping> mappingsMap = new HashMap<>(servletMappings.size());
    for (ServletMapping servletMapping : servletMappings) {
      final CommonServlet commonServlet = servletMapping.getServlet();
      if (commonServlet != null) {
        // A mapping whose servlet does not resolve is left out and so covers no servlet; when two
        // mappings resolve to the same servlet the later one replaces the earlier, which changes
        // nothing because only key presence is tested.
        mappingsMap.put(commonServlet, servletMapping);
      }
    }
    for (Servlet servlet : servlets) {
      // A servlet whose servlet-name has no XML tag is not reported, so a problem is only placed
      // on a name that exists in the file.
      if (!mappingsMap.containsKey(servlet) && servlet.getServletName().getXmlElement() != null) {
        holder.createProblem(servlet.getServletName(), "Servlet should have a mapping");
      }
    }
  }

  private static void checkFilters(final WebApp webApp, final DomElementAnnotationHolder holder) {
    final List<Filter> filters = webApp.getFilters();
    final List<FilterMapping> filterMappings = webApp.getFilterMappings();
    if (filters.isEmpty()) return;
    final Map<CommonFilter, FilterMapping> mappingsMap = new HashMap<>();
    for (FilterMapping filterMapping : filterMappings) {
      // Filter mappings are resolved through the value of their filter-name, whereas servlet
      // mappings expose the target servlet directly.
      final CommonFilter commonFilter = filterMapping.getFilterName().getValue();
      if (commonFilter != null) {
        mappingsMap.put(commonFilter, filterMapping);
      }
    }
    for (Filter filter : filters) {
      if (!mappingsMap.containsKey(filter) && filter.getFilterName().getXmlElement() != null) {
        holder.createProblem(filter.getFilterName(), "Filter should have a mapping");
      }
    }
  }


  public @Nls @NotNull String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  public @Nls @NotNull String getDisplayName() {
    return "Servlet Mapping Inspection";
  }

  public @NotNull String getShortName() {
    return "ServletWithoutMappingInspection";
  }


}
