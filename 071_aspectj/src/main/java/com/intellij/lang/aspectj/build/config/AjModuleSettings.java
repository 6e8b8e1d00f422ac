package com.intellij.lang.aspectj.build.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A module's AspectJ settings, as its facet keeps them: whether the module is only woven after javac compiled it, and
 * its aspect path.
 */
public class AjModuleSettings {
  public boolean weaveOnly;
  public List<AjPathEntries.Entry> aspectPath = new ArrayList<>();
}
