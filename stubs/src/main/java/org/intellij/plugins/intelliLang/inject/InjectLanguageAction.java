// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;

public class InjectLanguageAction {
  /** The fix that injecting a language into the host offers, with its text. */
  public static final Key<Pair<Processor<? super PsiElement>, String>> FIX_KEY = Key.create("inject fix key");

  /** Keeps the fix on the host, for the action to offer. */
  public static void addFixer(PsiElement host, Processor<? super PsiElement> fixer, String text) {
    host.putUserData(FIX_KEY, Pair.create(fixer, text));
  }
}
