package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;

/**
 * The references of a TypeScript file's reference directive, {@code /// <reference path="lib/a.d.ts" />}: one for each
 * part of the path, relative to the file's folder, the last to the file.
 */
public class TypeScriptReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PsiComment.class), new PsiReferenceProvider() {
      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        return getPathReferences((PsiComment)element);
      }
    });
  }

  private static @Nullable Matcher matchPath(@NotNull PsiComment comment) {
    if (!(comment.getParent() instanceof JSFile) || !DialectDetector.isTypeScript(comment)) return null;
    Matcher matcher = TypeScriptPsiUtil.TYPESCRIPT_REFERENCE_PATH.matcher(comment.getText());
    return matcher.matches() && "path".equals(matcher.group(1)) ? matcher : null;
  }

  private static PsiReference @NotNull [] getPathReferences(@NotNull PsiComment comment) {
    Matcher matcher = matchPath(comment);
    if (matcher == null) return PsiReference.EMPTY_ARRAY;
    int start = matcher.group(3) != null ? matcher.start(3) : matcher.start(4);
    return new FileReferenceSet(TypeScriptPsiUtil.getPathText(matcher), comment, start, null, true).getAllReferences();
  }

  /** The path a reference directive names, null where the comment is none. */
  public static @Nullable String findReferencePath(@NotNull PsiComment comment) {
    Matcher matcher = matchPath(comment);
    return matcher == null ? null : TypeScriptPsiUtil.getPathText(matcher);
  }

  /** The file a reference directive's path resolves to, null where it resolves to none. */
  public static @Nullable PsiFile findReferencedFile(@NotNull PsiComment comment) {
    PsiReference[] references = getPathReferences(comment);
    if (references.length == 0) return null;
    PsiElement target = references[references.length - 1].resolve();
    return target instanceof PsiFile ? (PsiFile)target : null;
  }
}
