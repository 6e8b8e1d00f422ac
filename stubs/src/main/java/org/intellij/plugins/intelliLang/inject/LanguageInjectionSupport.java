// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;

/** The injection of languages into the hosts of one kind. */
public abstract class LanguageInjectionSupport {
  /** The support that made an injected file, kept on that file. */
  public static final Key<LanguageInjectionSupport> INJECTOR_SUPPORT = Key.create("INJECTOR_SUPPORT");

  public String getId() {
    return "";
  }

  /** Removes the injection of this support from the element; false where it has none. */
  public boolean removeInjection(PsiElement element) {
    return false;
  }

  /** Whether the host's comment injections are those {@link InjectorUtils#findCommentInjectionData} reads. */
  public boolean useDefaultCommentInjector() {
    return true;
  }

  /** The injection that a language comment before the host asks for (the comment is put in the ref), or null. */
  public BaseInjection findCommentInjection(PsiElement host, Ref<? super PsiElement> commentRef) {
    InjectorUtils.CommentInjectionData data = InjectorUtils.findCommentInjectionData(host, true, commentRef);
    if (data == null) return null;
    BaseInjection injection = new BaseInjection(getId(), data.getInjectedLanguageId(), data.getPrefix(), data.getSuffix());
    injection.setDisplayName(data.getDisplayName());
    return injection;
  }
}
