// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope;

/** The events of a Java resolve walk. */
public class JavaScopeProcessorEvent implements PsiScopeProcessor.Event {
  public static final JavaScopeProcessorEvent CHANGE_LEVEL = new JavaScopeProcessorEvent();
  public static final JavaScopeProcessorEvent SET_CURRENT_FILE_CONTEXT = new JavaScopeProcessorEvent();
}
