/*
 * Describes the type of a dynamic import() call, which is produced only by evaluation. It stores
 * just the text of the call's string argument plus a source tied to the call element. Evaluation
 * resolves that text from the source element to zero or more modules and wraps each module's type
 * as a result task. A resolved file becomes a module type, while any other element is typed from
 * its export assignment if it has one, else from itself. The text is written after the base data
 * when serializing, and equality and hashing combine the source element with the text.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportCallImpl;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSModuleTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportCallType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType {
  /**
   * Empty when the call has no string argument, which makes evaluate return no results.
   */
  @NotNull private final String myReferenceText;

  public ES6ImportCallType(@NotNull ES6ImportCall element) {
    // A missing string argument becomes an empty string rather than null, so the field stays
    // non-null.
    this(Strings.notNullize(ObjectUtils.doIfNotNull(element.getStringArgument(), PsiElement::getText)), JSTypeSourceFactory.createTypeSource(element, true));
  }

  private ES6ImportCallType(@NotNull String referenceText, @NotNull JSTypeSource typeSource) {
    super(typeSource);
    myReferenceText = referenceText;
  }

  /**
   * Restores the reference text from the stream; the source comes from the caller, not from the
   * stream.
   */
  public ES6ImportCallType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    myReferenceText = JSTypeSerializer.readString(inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeString(myReferenceText, outputStream);
  }

  @Override
  public boolean matchesSourceElement() {
    return false;
  }

  @NotNull
  @Override
  public JSEvaluationTask evaluate(@NotNull final JSEvaluateContext evaluateContext) {
    final PsiElement sourceElement = getSourceElement();
    // Without a source element there is nothing to resolve against, and empty text has nothing to
    // resolve.
    if (sourceElement == null || myReferenceText.isEmpty()) return JSEvaluationTasks.EMPTY;
    final Collection<PsiElement> modules = ES6ImportCallImpl.resolveReferencedElements(sourceElement, myReferenceText);
    // Each resolved module becomes its own result, so an import resolving to two files yields two
    // alternatives in the combined set.
    List<JSEvaluationTask> tasks = ContainerUtil.map(modules, module -> {
      // False marks the module type as coming from import() rather than require().
      final JSType type = getTypeFromModuleReferenceResolveResult(evaluateContext, module, false);
      return JSEvaluationResultElement.fromType(type, evaluateContext);
    });
    return JSEvaluationTasks.fromSet(tasks, isJavaScript());
  }

  /**
   * Shared with the require() path, which passes true so the resulting module type records its
   * origin.
   */
  @NotNull
  static JSType getTypeFromModuleReferenceResolveResult(@NotNull final JSEvaluateContext evaluateContext,
                                                        @NotNull PsiElement module,
                                                        boolean isFromRequire) {
    if (module instanceof JSFile) {
      return new JSModuleTypeImpl(((JSFile)module), isFromRequire);
    }

    // A non-file module with an export assignment is typed by that assignment rather than by the
    // module element.
    final TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(module);
    if (exportAssignment != null) {
      module = exportAssignment;
    }
    return JSCodeBasedTypeFactory.getPsiBasedType(module, evaluateContext);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new ES6ImportCallType(myReferenceText, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    // Casting is sound only because this is called for two types of the same class; both the
    // source element and the exact text must match.
    return Objects.equals(getSourceElement(), type.getSourceElement()) &&
           myReferenceText.equals(((ES6ImportCallType)type).myReferenceText);
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(getSourceElement(), myReferenceText);
  }
}
