package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The qualified-item processor of TypeScript, which also walks the members of namespaces and declared types. */
public class TypeScriptQualifiedItemProcessor<T extends ResultSink> extends QualifiedItemProcessor<T> {
  public TypeScriptQualifiedItemProcessor(T sink, PsiFile containingFile) {
    super(sink, containingFile);
  }

  /** Hands the declarations inside the namespace or type {@code container} to the processor. */
  public static boolean processNamespaceChildren(@NotNull PsiScopeProcessor processor,
                                                 @NotNull ResolveState state,
                                                 @Nullable PsiElement sourceElement,
                                                 @Nullable PsiElement place,
                                                 @NotNull JSQualifiedNamedElement container) {
    return container.processDeclarations(processor, state, null, place != null ? place : sourceElement);
  }
}
