/*
 * Supplies four web-related inspection classes to the inspection framework: web.xml checks, web
 * warnings, MIME type checks and servlets without a mapping.
 */
package com.intellij.openapi.module;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.j2ee.web.highlighting.MimeTypeInspection;
import com.intellij.j2ee.web.highlighting.ServletWithoutMappingInspection;
import com.intellij.j2ee.web.highlighting.WebWarningInspection;
import com.intellij.j2ee.web.highlighting.WebXmlInspection;

import org.jetbrains.annotations.NotNull;

public class WebInspectionToolProvider implements InspectionToolProvider {
  
  @Override
  public Class @NotNull [] getInspectionClasses() {
    // A new array is built on each call, so adding an inspection only means appending its class
    // here.
    return new Class[]{WebXmlInspection.class, WebWarningInspection.class, MimeTypeInspection.class, ServletWithoutMappingInspection.class};
  }
}
