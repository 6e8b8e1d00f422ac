package com.intellij.freemarker;

import java.util.Collection;
import java.util.List;

/**
 * What the template index keeps of a template: the paths it includes or imports, the names of its macros and
 * functions, and the template roots it declares ("@ftlroot").
 */
public class FtlIndexInfo {
  public final List<String> includes;
  public final Collection<String> macros;
  public final Collection<String> functions;
  public final Collection<String> roots;

  public FtlIndexInfo(List<String> includes, Collection<String> macros, Collection<String> functions, Collection<String> roots) {
    this.includes = includes;
    this.macros = macros;
    this.functions = functions;
    this.roots = roots;
  }
}
