// Stand-in for the host platform: only what the parts call.
package com.selradex.stubs.index;

/** Which files an index look-up takes. */
public class GoIdFilter {
  public static GoIdFilter getProductionFilter(com.intellij.openapi.project.Project project) {
    return new GoIdFilter();
  }
}
