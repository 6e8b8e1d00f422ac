/*
 * Supplies the resource paths of the JSF live template files: the Facelets set as default
 * templates and the common JSF set as hidden ones.
 */
package com.intellij.jsf;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;

public class JsfLiveTemplatesProvider implements DefaultLiveTemplatesProvider {
  public String[] getDefaultLiveTemplateFiles() {
    return new String[]{"/liveTemplates/faceletsTemplates"};
  }

  public String[] getHiddenLiveTemplateFiles() {
    return new String[]{"/liveTemplates/jsf_common.xml"};
  }
}
