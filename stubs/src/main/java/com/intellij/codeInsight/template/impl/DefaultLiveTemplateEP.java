// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.util.xmlb.annotations.Attribute;

/** A plug-in's set of live templates: the resource path of its XML file. */
public class DefaultLiveTemplateEP {
  @Attribute("file")
  public String file;
}
