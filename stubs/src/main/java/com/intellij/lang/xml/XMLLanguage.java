// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.xml;

public class XMLLanguage {

  public static final XMLLanguage INSTANCE = new XMLLanguage();
}
