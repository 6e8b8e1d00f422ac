/*
 * Evaluates lazily to the value of a module reference call. The module specifier is stored as a
 * type, which is serialized, transformed and compared with the source element. On evaluation the
 * specifier is resolved against the scope file through a per-project reference cache. Each
 * resolved module is turned into an evaluation result, and all of them are merged into one task.
 * Zero matches, or too many, fall back to an unknown-element task in JavaScript and to an empty
 * task otherwise.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.ecmascript6.resolve.JSFileReferenceCache;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRequireCallExpressionType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType {
  /**
   * Read once at class load from a system property, defaulting to 10. If 11 modules resolve, none
   * of them is evaluated and a warning is logged instead.
   */
  public static final int MAX_MODULES_TO_EVALUATE =
    SystemProperties.getIntProperty("idea.javascript.max.modules.to.process", 10);

  /**
   * The module specifier as a type, so that it can also be a computed value and not only a
   * literal.
   */
  @NotNull
  private final JSType myReferencedModule;

  public JSRequireCallExpressionType(@NotNull String referencedModule, @NotNull JSTypeSource source) {
    // Wraps a plain name in a string literal type so that resolveReferencedModule can read it back
    // the same way for both constructors.
    this(new JSStringLiteralTypeImpl(referencedModule, false, source), source);
  }

  public JSRequireCallExpressionType(@NotNull JSType referencedModule, @NotNull JSTypeSource source) {
    super(source);
    myReferencedModule = referencedModule;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myReferencedModule.accept(visitor);
  }

  /**
   * Reads the module type in the format that serialize writes after the base data, so the two
   * methods must change together.
   */
  public JSRequireCallExpressionType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    myReferencedModule = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myReferencedModule, outputStream);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType newModule = myReferencedModule.transformTypeHierarchy(childTransform);
    // Returns this when the child is unchanged, so a transform pass makes no copy for it.
    if (newModule == myReferencedModule) return this;
    return new JSRequireCallExpressionType(newModule, getSource());
  }

  @Override
  protected int hashCodeImpl() {
    // Built from the same source element and module that the equivalence check compares.
    return Objects.hash(getSourceElement(), myReferencedModule);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    return Objects.equals(this.getSourceElement(), type.getSourceElement())
           && myReferencedModule.isEquivalentTo(((JSRequireCallExpressionType)type).myReferencedModule, processingContext, allowResolve);
  }

  @NotNull
  public String resolveReferencedModule() {
    // Only a string literal yields a name after substitution. Any other type gives an empty name,
    // which is passed on to resolution as is.
    JSType substitute = myReferencedModule.substitute();
    if (substitute instanceof JSStringLiteralTypeImpl) {
      return ((JSStringLiteralTypeImpl)substitute).getLiteral();
    }
    return "";
  }

  @NotNull
  @Override
  protected JSRequireCallExpressionType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSRequireCallExpressionType(myReferencedModule, source);
  }

  @NotNull
  @Override
  public JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    String referencedModule = resolveReferencedModule();
    PsiFile scope = getScope();
    // With no containing file there is nothing to resolve the specifier against.
    if (scope == null) return JSEvaluationTasks.EMPTY;
    Collection<PsiElement> elements = JSFileReferenceCache.getInstance(scope.getProject()).resolveModuleReference(scope, referencedModule, false);
    // With the default limit, 3 matches are evaluated. 0 matches fall through without a warning,
    // and 11 matches fall through with one.
    if (elements.size() <= MAX_MODULES_TO_EVALUATE && !elements.isEmpty()) {
      List<JSEvaluationTask> tasks = ContainerUtil.map(elements, element -> JSEvaluationResultElement.fromType(
        ES6ImportCallType.getTypeFromModuleReferenceResolveResult(evaluateContext, element, true), evaluateContext));
      // Each element becomes one task, and the tasks are combined as a set under the JavaScript
      // flag.
      return JSEvaluationTasks.fromSet(tasks, isJavaScript());
    }
    else {
      if (elements.size() > MAX_MODULES_TO_EVALUATE) {
        Logger.getInstance(JSRequireCallExpressionType.class).warn("Too many resolved modules (" + elements.size() + ") " + "for " + referencedModule);
      }
      PsiElement sourceElement = getSourceElement();
      // The fallback depends on the dialect: in JavaScript the source element is treated as
      // unknown, and in other dialects no result is produced.
      return isJavaScript() ? getTaskForUnknownElement(sourceElement, evaluateContext) : JSEvaluationTasks.EMPTY;
    }
  }
}
