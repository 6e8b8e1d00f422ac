/*
 * Tells the IDE which live template files to load: no default template files, and one resource
 * path returned as a hidden template file.
 */
package com.intellij.spring.ws;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;
import com.intellij.util.ArrayUtil;

public class SpringWebServicesApplicationComponent implements DefaultLiveTemplatesProvider {
  public String[] getDefaultLiveTemplateFiles() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public String[] getHiddenLiveTemplateFiles() {
    return new String[]{"/liveTemplates/webServices"};
  }
}
