package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.LocalInspectionTool;

/**
 * The FreeMarker inspections, as a list of their classes (the build's template check runs them).
 */
public class FtlInspectionToolProvider implements InspectionToolProvider {
  @Override
  @SuppressWarnings("unchecked")
  public Class<? extends LocalInspectionTool>[] getInspectionClasses() {
    return new Class[]{
      FtlWellformednessInspection.class,
      FtlReferencesInspection.class,
      FtlTypesInspection.class,
      FtlCallsInspection.class,
      FtlFileReferencesInspection.class,
      FtlImportCallInspection.class
    };
  }
}
