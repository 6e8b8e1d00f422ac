// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

/** Names the resource files of the live templates a plug-in brings. */
public interface DefaultLiveTemplatesProvider {
  default String[] getDefaultLiveTemplateFiles() {
    return new String[0];
  }

  default String[] getHiddenLiveTemplateFiles() {
    return new String[0];
  }
}
