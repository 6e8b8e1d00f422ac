/*
 * Provides an intention that switches off reformatting for a JS injection, plus static lookup
 * helpers that the annotate-with-comment intention also uses. It is available when the fragment's
 * host is a formattable JS expression, the fragment is reformattable, and an injection with
 * canReformat() true is found. Invoking it copies that injection with reformatting off and turns
 * it into a language comment ending in format=false. That comment replaces the injection comment
 * found for the host or, if there was none, is inserted before the host. The host's file is then
 * reparsed so the injection is rebuilt from the new comment.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.injections.JSFormattableInjectionUtil;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.Collections;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.LanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDontFormatInjectionAction extends JavaScriptIntention {
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    String message = JavaScriptBundle.message("js.inject.dont.format.intention.text");
    return message;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    PsiFile injectedFile = element.getContainingFile();
    PsiLanguageInjectionHost host = getInjectionHost(injectedFile);
    return host != null &&
           JSFormattableInjectionUtil.isFormattableHost(host) &&
           JSFormattableInjectionUtil.isReformattableInjectedPsi(injectedFile) &&
           findJSInjection(injectedFile, host, null, true) != null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // findJSInjection fills this with the comment element only when the injection came from a
    // comment, so it stays empty for injections taken from the project configuration.
    Ref<PsiElement> commentRef = new Ref<>();
    PsiFile injectedFile = element.getContainingFile();
    PsiLanguageInjectionHost host = getInjectionHost(injectedFile);
    if (host == null) return;
    JSInjection oldInjection = findJSInjection(injectedFile, host, commentRef, true);
    if (oldInjection == null) return;
    JSInjection newInjection = oldInjection.copy();
    // Only the copy feeds the comment text below; nothing here writes back to the project
    // configuration.
    newInjection.setCanReformat(false);

    PsiElement comment = commentRef.get();
    String commentText = getCommentText(newInjection, host);
    // An existing injection comment is replaced in place, so the host never gets two competing
    // language comments.
    if (comment != null) {
      comment.replace(createCommentFromText(host, commentText));
    }
    else {
      JSLanguageInjectionSupport.addCommentBeforeHost(host, commentText);
    }
    // Reparsing the host's virtual file makes the injection be computed again from the edited
    // comment.
    FileContentUtilCore.reparseFiles(Collections.singletonList(host.getContainingFile().getVirtualFile()));
  }

  @NotNull
  private static String getCommentText(@NotNull JSInjection injection, @NotNull PsiElement context) {
    String commentPrefix = JSCodeStyleSettings.getLineCommentPrefix(context);
    // For example, with language id RegExp, prefix "a b" and an empty suffix, the result is "//"
    // plus the line comment prefix plus "language=RegExp prefix=ab format=false".
    StringBuilder builder = new StringBuilder("//" + commentPrefix + "language=" + injection.getInjectedLanguageId());
    if (!StringUtil.isEmpty(injection.getPrefix())) {
      // Spaces are removed because a single space separates the key=value pairs in the comment.
      builder.append(" prefix=").append(StringUtil.replace(injection.getPrefix(), " ", ""));
    }
    if (!StringUtil.isEmpty(injection.getSuffix())) {
      builder.append(" suffix=").append(StringUtil.replace(injection.getSuffix(), " ", ""));
    }
    // Every generated comment ends with format=false, which is the whole point of this intention.
    builder.append(" format=false");
    return builder.toString();
  }

  @Nullable
  static JSInjection findJSInjection(@NotNull PsiFile injectedFile,
                                     @NotNull PsiLanguageInjectionHost host,
                                     @Nullable Ref<PsiElement> commentRef,
                                     boolean isFormattable) {
    // The support object is stored on the injected file under INJECTOR_SUPPORT. tryCast gives null
    // when it is absent or of another type, and the method then returns null.
    JSLanguageInjectionSupport injectionSupport = ObjectUtils.tryCast(injectedFile.getUserData(LanguageInjectionSupport.INJECTOR_SUPPORT),
                                                               JSLanguageInjectionSupport.class);
    if (injectionSupport != null) {
      final JSInjection commentInjection = injectionSupport.findCommentInjection(host, commentRef);
      if (commentInjection != null) {
        // A comment injection whose canReformat() does not match is not returned. The search goes
        // on to the configuration instead.
        if(commentInjection.canReformat() == isFormattable) {
          return commentInjection;
        }
      }
      // The first configured JSInjection that has the requested canReformat() value and accepts
      // the host wins, in the order the configuration returns them.
      for (BaseInjection injection : Configuration.getProjectInstance(injectedFile.getProject()).getInjections(injectionSupport.getId())) {
        if (injection instanceof JSInjection &&
            ((JSInjection)injection).canReformat() == isFormattable &&
            injection.acceptsPsiElement(host)) {
          return (JSInjection)injection;
        }
      }
    }
    return null;
  }

  @Contract("null -> null")
  @Nullable
  static PsiLanguageInjectionHost getInjectionHost(@Nullable PsiFile injectedFile) {
    if (injectedFile == null) return null;
    PsiElement host = injectedFile.getContext();
    // The injected file's context counts as a host only if it is both an injection host and a
    // JSExpression, so hosts from other languages yield null.
    return host instanceof PsiLanguageInjectionHost && host instanceof JSExpression ? (PsiLanguageInjectionHost)host : null;
  }

  @NotNull
  private static PsiElement createCommentFromText(@NotNull PsiElement element, String text) {
    // The comment is created with the host as context, so it is parsed in the host's JavaScript
    // dialect.
    return JSPsiElementFactory.createPsiComment(text, element);
  }
}
