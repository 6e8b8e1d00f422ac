// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.javaee.model.CommonListener;

import java.util.List;

public interface WebModel {
  default List<CommonListener> getListeners() {
    return List.of();
  }

  default List<CommonServlet> getServlets() {
    return List.of();
  }

  default List<CommonFilter> getFilters() {
    return List.of();
  }

  default List<CommonServletMapping<CommonServlet>> getServletMappings() {
    return List.of();
  }
}
