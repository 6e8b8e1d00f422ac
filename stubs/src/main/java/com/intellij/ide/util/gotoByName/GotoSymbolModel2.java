// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

public class GotoSymbolModel2 extends FilteringGotoByModel {
  public GotoSymbolModel2(com.intellij.openapi.project.Project project) {
    super(project);
  }
}
