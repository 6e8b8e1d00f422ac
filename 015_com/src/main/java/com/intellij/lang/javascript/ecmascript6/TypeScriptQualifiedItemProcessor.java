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

  /**
   * A type named in TypeScript (a class's or interface's instance type, a generic one such as {@code Box<T>}) offers the
   * members of its record type, which its declaration makes: the declarations of its fields, methods and signatures.
   */
  @Override
  protected void processImpl(@NotNull com.intellij.lang.javascript.psi.JSType type,
                             @NotNull com.intellij.lang.javascript.psi.resolve.JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    if ((type instanceof com.intellij.lang.javascript.psi.types.JSTypeImpl || type instanceof com.intellij.lang.javascript.psi.types.JSGenericTypeImpl) &&
        type.isTypeScript()) {
      com.intellij.lang.javascript.psi.JSRecordType record = type.asRecordType();
      if (record != com.intellij.lang.javascript.psi.types.JSTypeCastUtil.NO_RECORD_TYPE && !record.getTypeMembers().isEmpty()) {
        // as a record of the written type, so each member is found as the declaration it comes from; a class named as a
        // value (its static side) offers its static members
        boolean statics = getAccessibilityProcessingHandler().isProcessStatics();
        if (type instanceof com.intellij.lang.javascript.psi.types.JSNamedType &&
            ((com.intellij.lang.javascript.psi.types.JSNamedType)type).isStaticOrInstance() == com.intellij.lang.javascript.psi.types.JSContext.STATIC) {
          getAccessibilityProcessingHandler().setProcessStatics(true);
        }
        try {
          super.processImpl(new com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl(record.getSource(), record.getTypeMembers()),
                            evaluateContext, source);
        }
        finally {
          getAccessibilityProcessingHandler().setProcessStatics(statics);
        }
        return;
      }
    }
    super.processImpl(type, evaluateContext, source);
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
