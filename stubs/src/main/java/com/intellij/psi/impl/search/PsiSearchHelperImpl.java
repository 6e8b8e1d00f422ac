// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.search;

public class PsiSearchHelperImpl {

  public enum Options { CASE_SENSITIVE_SEARCH, PROCESS_INJECTED_PSI, PROCESS_ONLY_JAVA_IDENTIFIERS_IF_POSSIBLE }
}
