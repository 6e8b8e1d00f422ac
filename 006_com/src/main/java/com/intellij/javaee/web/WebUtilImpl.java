package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.impl.source.jsp.impl.WebDirectoryElementImpl;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The web helpers of the Java EE support: a path of a web facet's application is a
 * WebDirectoryElementImpl over the facet's output as the facet context service maps it; a path of the application
 * resolves to the servlet mapping that takes it.
 */
public class WebUtilImpl extends WebUtil {
  @Override
  public WebDirectoryElement createWebDirectoryElement(WebFacet webFacet, String path, boolean directory) {
    return new WebDirectoryElementImpl(webFacet, path, directory);
  }

  /**
   * The servlet mapping of the facet's web model that takes the path (a leading slash is implied), chosen as the
   * servlet specification does: an exact pattern first, then the longest path pattern ({@code /a/*}), then an
   * extension pattern ({@code *.do}), then the default servlet ({@code /}); null where none takes it.
   */
  public static @Nullable ServletMappingInfo resolveServletMappingInfo(@NotNull String path, @NotNull WebFacet webFacet) {
    String url = path.startsWith("/") ? path : "/" + path;
    String last = url.substring(url.lastIndexOf('/') + 1);
    ServletMappingInfo prefix = null;
    ServletMappingInfo extension = null;
    ServletMappingInfo fallback = null;
    for (CommonServletMapping<CommonServlet> mapping : webFacet.getWebModel().getServletMappings()) {
      for (GenericValue<String> value : mapping.getUrlPatterns()) {
        String pattern = value.getValue();
        if (pattern == null) continue;
        if (pattern.equals(url) || pattern.isEmpty() && url.equals("/")) {
          return new ServletMappingInfo(mapping, pattern, ServletMappingType.EXACT);
        }
        if (pattern.endsWith("/*")) {
          String start = pattern.substring(0, pattern.length() - 2);
          if ((url.equals(start) || url.startsWith(start + "/")) &&
              (prefix == null || prefix.getPattern().length() < pattern.length())) {
            prefix = new ServletMappingInfo(mapping, pattern, ServletMappingType.PATH);
          }
        }
        else if (pattern.startsWith("*.")) {
          if (extension == null && last.endsWith(pattern.substring(1))) {
            extension = new ServletMappingInfo(mapping, pattern, ServletMappingType.EXTENSION);
          }
        }
        else if (pattern.equals("/") && fallback == null) {
          fallback = new ServletMappingInfo(mapping, pattern, ServletMappingType.DEFAULT);
        }
      }
    }
    return prefix != null ? prefix : extension != null ? extension : fallback;
  }
}
