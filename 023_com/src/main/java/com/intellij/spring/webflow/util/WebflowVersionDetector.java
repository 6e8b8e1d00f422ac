package com.intellij.spring.webflow.util;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.webflow.model.WebflowVersion;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the Web Flow version of a module's library by the classes it holds.
 */
public final class WebflowVersionDetector {
  /**
   * The Spring EL expression parser, added in Web Flow 2.1.
   */
  private static final String WEBFLOW_2_1_CLASS = "org.springframework.webflow.expression.spel.WebFlowSpringELExpressionParser";
  /**
   * The Spring MVC flow handler adapter, added in Web Flow 2.0.
   */
  private static final String WEBFLOW_2_0_CLASS = "org.springframework.webflow.mvc.servlet.FlowHandlerAdapter";

  private WebflowVersionDetector() {
  }

  /**
   * The newest version whose marker class the module's library holds; 1.0 when it holds neither.
   */
  @NotNull
  public static WebflowVersion detect(@NotNull Module module) {
    if (SpringCommonUtils.findLibraryClass(module, WEBFLOW_2_1_CLASS) != null) return WebflowVersion.Webflow_2_1;
    if (SpringCommonUtils.findLibraryClass(module, WEBFLOW_2_0_CLASS) != null) return WebflowVersion.Webflow_2_0;
    return WebflowVersion.Webflow_1_0;
  }
}
