package com.intellij.lang.aspectj.build.config;

/**
 * The AspectJ compiler's options, as the settings page edits them: the path to the compiler's jar, the heap size in
 * megabytes, extra command line parameters, and its flags.
 */
public class AjCompilerSettings {
  public String ajcPath = "";
  public String heapSize = "";
  public String cmdLineParams = "";
  public boolean debugInfo;
  public boolean delegateToJavac;
  public boolean aptOptionsEnabled;
}
