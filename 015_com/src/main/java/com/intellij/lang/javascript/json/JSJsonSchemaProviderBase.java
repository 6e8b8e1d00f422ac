/*
 * Shared helpers for providers that attach a JSON schema to JavaScript code. They check whether an
 * element sits inside a top-level JSON-like literal, and they find the objects assigned to module
 * exports, either directly, through a variable, or as values returned from a function.
 * isInSupportedArea takes a range function such as computeDefaultModuleExportsAreas. It caches
 * that function's ranges per file, keyed by the function object, so callers reuse cached results
 * by passing the same instance.
 */
package com.intellij.lang.javascript.json;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCommaExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public abstract class JSJsonSchemaProviderBase implements JsonSchemaInJavaScriptProvider {

  protected static boolean isInTopLevelObject(@NotNull PsiElement element) {
    // The walk only passes through JSON-like nodes. Any other node, such as a call or a function,
    // makes the result false. At a stopping point the result is true only when no object literal
    // encloses it, so literals nested in another object's members are excluded.
    PsiElement current = element;
    while (current != null) {
      if (JSJsonLikePsiWalker.isTerminalInStatement(current) || current instanceof PsiFile || current instanceof JSEmbeddedContent) {
        break;
      }
      else if (current instanceof JSProperty ||
          current instanceof JSLiteralExpression ||
          current instanceof JSObjectLiteralExpression ||
          current instanceof JSArrayLiteralExpression ||
          current instanceof JSReferenceExpression ||
          current instanceof LeafPsiElement) {
        current = current.getParent();
      } else {
        return false;
      }
    }

    return PsiTreeUtil.getParentOfType(current, JSObjectLiteralExpression.class) == null;
  }

  protected static VirtualFile loadFile(Class baseClass, @NotNull String resourcePath) {
    return JsonSchemaProviderFactory.getResourceFile(baseClass, resourcePath);
  }

  protected static boolean isInSupportedArea(@NotNull PsiElement element, Function<PsiFile, List<TextRange>> getRanges) {
    // PSI is read inside a read action. Invalid elements and string literal tokens are rejected
    // here, and both give false.
    PsiFile file = ReadAction.compute(() -> {
      PsiFile containingFile = element.getContainingFile();
      if (containingFile == null || !element.isValid() || !containingFile.isValid()) {
        return null;
      }
      ASTNode node = element.getNode();
      if (node == null || JSTokenTypes.STRING_LITERAL.equals(node.getElementType())) {
        return null;
      }

      return containingFile;
    });
    if (file == null) return false;
    // The ranges are computed once per file and range function, and dropped when the file changes.
    Map<Function<PsiFile, List<TextRange>>, List<TextRange>> rangesByFunction = CachedValuesManager.getCachedValue(
      file, () -> CachedValueProvider.Result.create(new ConcurrentHashMap<Function<PsiFile, List<TextRange>>, List<TextRange>>(), file));
    // Lambdas and method references do not override equals, so a new lambda on each call gets its
    // own cache entry.
    List<TextRange> ranges = rangesByFunction.get(getRanges);
    if (ranges == null) {
      ranges = getRanges.apply(file);
      rangesByFunction.put(getRanges, ranges);
    }
    // The element's whole text range must lie inside one of the ranges.
    return ContainerUtil.or(ranges, range -> range.contains(element.getTextRange()));
  }

  protected static JSExpression getModuleExportsAssignmentInitializer(JSAssignmentExpression element) {
    // Only a standalone or comma-separated assignment to an explicit export reference yields its
    // right-hand side; everything else yields null.
    PsiElement parent = element.getParent();
    if (parent instanceof JSStatement || parent instanceof JSCommaExpression) {
      JSDefinitionExpression definitionExpression = element.getDefinitionExpression();
      if (definitionExpression != null) {
        JSExpression expression = definitionExpression.getExpression();
        if (expression instanceof JSReferenceExpression && JSSymbolUtil.isExplicitExportReference((JSReferenceExpression)expression)) {
          return definitionExpression.getInitializer();
        }
      }
    }

    return null;
  }

  @NotNull
  protected static List<TextRange> computeDefaultModuleExportsAreas(@NotNull PsiFile file) {
    // Function bodies are skipped, so assignments inside functions are ignored. An initializer
    // that is a variable reference is followed once to that variable's initializer. The instanceof
    // filter drops null and non-object results, leaving object literal ranges sorted by start
    // offset.
    return SyntaxTraverser.psiTraverser(file)
      .forceIgnore(Conditions.instanceOf(JSFunction.class))
      .filter(JSAssignmentExpression.class)
      .map(JSJsonSchemaProviderBase::getModuleExportsAssignmentInitializer)
      .map(JSJsonSchemaProviderBase::computeDefaultInitializer)
      .filter(JSObjectLiteralExpression.class)
      .map(literal -> literal.getTextRange())
      .sort(Comparator.comparingInt(TextRange::getStartOffset))
      .toList();
  }

  protected static JSExpression computeDefaultInitializer(JSExpression expression) {
    // Resolves only one level, so a variable initialized from another variable is returned as that
    // reference.
    if (expression instanceof JSReferenceExpression) {
      PsiElement resolved = ((JSReferenceExpression)expression).resolve();
      if (resolved instanceof JSVariable && resolved.isValid()) return ((JSVariable)resolved).getInitializer();
    }
    return expression;
  }

  protected static JBIterable<JSExpression> computeInitializersFromFunction(JSFunction initializer) {
    // A block body yields the expressions of its own return statements, skipping nested functions;
    // a bare return yields null. An expression-bodied arrow yields its body.
    JSElement body = JSPsiImplUtils.getFunctionBody(initializer);
    if (body instanceof JSStatement) {
      return SyntaxTraverser.psiTraverser(body)
        .forceIgnore(Conditions.instanceOf(JSFunction.class))
        .filter(JSReturnStatement.class)
        .map(JSReturnStatement::getExpression);
    } else if (body instanceof JSExpression) {
      return JBIterable.of((JSExpression)body);
    } else {
      return JBIterable.empty();
    }
  }
}
