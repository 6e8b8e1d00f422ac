package com.intellij.freemarker;

import java.util.List;
import java.util.Set;

/**
 * What the template index keeps of a template: the paths it includes or imports, the names of its macros and
 * functions, and the template roots it declares ("@ftlroot").
 */
public class FtlIndexInfo {
  public final List<String> includes;
  public final Set<String> macros;
  public final Set<String> functions;
  public final Set<String> roots;

  public FtlIndexInfo(List<String> includes, Set<String> macros, Set<String> functions, Set<String> roots) {
    this.includes = includes;
    this.macros = macros;
    this.functions = functions;
    this.roots = roots;
  }
}
