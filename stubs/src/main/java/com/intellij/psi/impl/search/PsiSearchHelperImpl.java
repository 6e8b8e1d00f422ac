// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.search;

public class PsiSearchHelperImpl extends com.intellij.psi.search.PsiSearchHelper {

  public enum Options { CASE_SENSITIVE_SEARCH, PROCESS_INJECTED_PSI, PROCESS_ONLY_JAVA_IDENTIFIERS_IF_POSSIBLE }

  public boolean processElementsWithWord(com.intellij.psi.search.SearchScope scope, String text, short searchContext, java.util.EnumSet<Options> options, String containerName, com.intellij.psi.search.SearchSession session, com.intellij.psi.search.TextOccurenceProcessor processor) {
    // Finds nothing and calls no processor here, unlike the platform's search.
    return true;
  }
}
