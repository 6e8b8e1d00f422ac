/*
 * Offers an intention inside an injected fragment when three things hold: its host is a
 * formattable JS expression, the fragment is not marked reformattable, and an injection with
 * reformatting off exists for that host. Invoking it finds that injection again and runs the
 * add-comment action that JSLanguageInjectionSupport builds for the host and the injection's
 * language id. Both availability and invocation resolve the host and search for the injection
 * through the static helpers of JSDontFormatInjectionAction.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.injections.JSFormattableInjectionUtil;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAnnotateInjectionWithCommentIntentionAction extends JavaScriptIntention {
  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    String message = JavaScriptBundle.message("js.inject.with.comment.intention.family.name");
    return message;
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    PsiFile injectedFile = element.getContainingFile();
    PsiLanguageInjectionHost host = JSDontFormatInjectionAction.getInjectionHost(injectedFile);
    // The injection search is the last operand, so it runs only after the cheaper host and
    // formatting checks pass.
    return host != null &&
           JSFormattableInjectionUtil.isFormattableHost(host) &&
           !JSFormattableInjectionUtil.isReformattableInjectedPsi(injectedFile) &&
           findNotFormattableJSInjection(injectedFile, host) != null;
  }

  @Nullable
  private static JSInjection findNotFormattableJSInjection(@NotNull PsiFile file, @NotNull PsiLanguageInjectionHost host) {
    // No comment ref is collected, and isFormattable is false, so only injections whose
    // canReformat() is false match: the comment injection is tried first, then the project
    // configuration.
    return JSDontFormatInjectionAction.findJSInjection(file, host, null, false);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiFile injectedFile = element.getContainingFile();
    PsiLanguageInjectionHost injectionHost = JSDontFormatInjectionAction.getInjectionHost(injectedFile);
    // Each step of invoke can yield null, and it then returns quietly without changing anything.
    if (injectionHost == null) return;
    JSInjection injection = findNotFormattableJSInjection(injectedFile, injectionHost);
    if (injection == null) return;
    Runnable addCommentAction = JSLanguageInjectionSupport.getAddCommentAction(injectionHost, injection.getInjectedLanguageId());
    // The support class may supply no action for this host and language, in which case nothing is
    // added.
    if (addCommentAction == null) return;
    addCommentAction.run();
  }
}
