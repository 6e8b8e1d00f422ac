/*
 * Supplies inline editor hints for Go code: parameter names before call arguments, field names
 * before positional struct literal elements, and result names before returned values.
 * getParameterHints picks a case by element kind and resolves the callee signature, the struct
 * type or the enclosing signature's results. It then pairs expressions with names by position.
 * Call and return hints share annotateParameters, which labels only simple expressions, while
 * struct hints go through createFieldInlay. getHintInfo uses the same cases to tell the platform
 * which method or option a hint belongs to.
 */
package com.selradex.highlighting;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.editor.GoParameterInfoHandler;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoValue;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoAddKeysToStructLiteralValueQuickFix;
import com.intellij.codeInsight.hints.HintInfo;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.codeInsight.hints.InlayParameterHintsProvider;
import com.intellij.codeInsight.hints.Option;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInlayParameterHintsProvider implements InlayParameterHintsProvider {
  /**
   * Option gating struct literal hints, enabled by default; getHintInfo also reports it for every
   * literal value.
   */
  private static final Option SHOW_UNNAMED_FIELDS =
    new Option("go.struct.unnamed.struct.fields",
               GoBundle.messagePointer("go.inlays.show.unnamed.fields.in.structure.values.option"), true);

  /**
   * Option gating return statement hints, enabled by default.
   */
  private static final Option SHOW_RETURN_PARAMETERS =
    new Option("go.return.parameters",
               GoBundle.messagePointer("go.inlays.show.return.parameters.option"), true);

  @NotNull
  @Override
  public List<InlayInfo> getParameterHints(@NotNull PsiElement element) {
    // Generated files get no hints of any kind.
    if (GoPsiUtil.fromGeneratedFile(element)) return Collections.emptyList();
    if (element instanceof GoArgumentList) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoCallExpr) {
        // If the callee's function type cannot be found, no branch returns and the method falls
        // through to an empty list.
        GoFunctionType type = GoParameterInfoHandler.findCallType((GoCallExpr)parent);
        GoSignature signature = type != null ? type.getSignature() : null;
        if (signature != null) {
          return annotateParameters(signature.getParameters(), ((GoArgumentList)element).getExpressionList());
        }
      }
    }
    else if (element instanceof GoLiteralValue && SHOW_UNNAMED_FIELDS.get()) {
      GoStructType type = GoInspectionUtil.findStructTypeForLiteralValue((GoLiteralValue)element);
      if (type == null) return Collections.emptyList();
      List<GoNamedElement> fields = type.getFieldDefinitions();
      List<GoElement> elements = ((GoLiteralValue)element).getElementList();
      // A literal with any keyed element gets no hints at all, so mixed keyed and positional
      // elements are never annotated.
      if (elements.stream().anyMatch(e -> e.getKey() != null)) {
        return Collections.emptyList();
      }
      List<InlayInfo> result = new ArrayList<>(fields.size());
      // Hints are returned only when processElements reports success. Otherwise control falls
      // through to the empty list, discarding anything already collected.
      boolean success = GoAddKeysToStructLiteralValueQuickFix.processElements(elements, fields, (elem, field) -> {
        ContainerUtil.addIfNotNull(result, createFieldInlay(elem, field));
      });
      if (success) return result;
    }
    else if (element instanceof GoReturnStatement && SHOW_RETURN_PARAMETERS.get()) {
      // Return values are matched against the result parameters of the nearest enclosing element
      // that owns a signature.
      GoSignatureOwner parent = PsiTreeUtil.getParentOfType(element, GoSignatureOwner.class);
      GoSignature signature = parent != null ? parent.getSignature() : null;
      GoResult goResult = signature != null ? signature.getResult() : null;
      GoParameters parameters = goResult != null ? goResult.getParameters() : null;
      if (parameters != null) {
        return annotateParameters(parameters, ((GoReturnStatement)element).getExpressionList());
      }
    }
    return Collections.emptyList();
  }

  @NotNull
  private static List<InlayInfo> annotateParameters(@NotNull GoParameters parameters, @NotNull List<GoExpression> exprs) {
    List<String> parametersPresentations = GoParameterInfoHandler.getParameterPresentations(parameters, t -> "");
    List<InlayInfo> result = new ArrayList<>(parametersPresentations.size());
    // The loop stops at the shorter list. For example, three expressions against two presentations
    // yield at most two hints, and the third stays unlabeled.
    for (int i = 0; i < exprs.size() && i < parametersPresentations.size(); i++) {
      GoExpression e = exprs.get(i);
      String text = parametersPresentations.get(i);
      // Empty and blank "_" names are skipped, as is any expression showInlay rejects.
      if (StringUtil.isNotEmpty(text) && !"_".equals(text) && showInlay(e)) {
        result.add(new InlayInfo(text, e.getTextRange().getStartOffset()));
      }
    }
    return result;
  }

  private static InlayInfo createFieldInlay(@NotNull GoElement e, @NotNull GoNamedElement field) {
    // A keyed element yields null, which addIfNotNull drops.
    if (e.getKey() != null) return null;
    String name = field.getName();
    if (name == null) return null;
    GoValue value = e.getValue();
    // A hint is skipped when it would repeat the value's type name, e.g. field config holding
    // Config{...}.
    if (value != null && isCompositeLiteralWithSimilarName(value, name)) return null;
    return new InlayInfo(name, e.getTextRange().getStartOffset());
  }

  /**
   * Walks value, composite literal, type reference and identifier, stopping at the first null. A
   * null text makes equalsIgnoreCase return false, so any non-literal value is not a match.
   */
  private static boolean isCompositeLiteralWithSimilarName(@NotNull GoValue value, @NotNull String name) {
    GoCompositeLit literal = ObjectUtils.tryCast(value.getExpression(), GoCompositeLit.class);
    GoTypeReferenceExpression expression = ObjectUtils.doIfNotNull(literal, l -> l.getTypeReferenceExpression());
    PsiElement identifier = ObjectUtils.doIfNotNull(expression, e -> e.getIdentifier());
    String text = ObjectUtils.doIfNotNull(identifier, i -> i.getText());
    return name.equalsIgnoreCase(text);
  }

  private static boolean showInlay(@NotNull GoExpression e) {
    // The expression and each of its direct children must be simple; deeper descendants are not
    // checked. For example, -1 passes because its children are the leaf token - and the literal 1.
    return isSimpleExpression(e) && GoPsiTreeUtil.goTraverser().api.children(e).filter(c -> !isSimpleExpression(c)).isEmpty();
  }

  private static boolean isSimpleExpression(PsiElement c) {
    // Leaf tokens count as simple, so operators and parentheses inside a binary, unary or
    // parenthesized expression pass the child check.
    return c instanceof GoStringLiteral || c instanceof GoLiteral || c instanceof GoBinaryExpr || c instanceof GoUnaryExpr || 
           c instanceof LeafPsiElement || c instanceof GoParenthesesExpr || GoExpressionUtil.isNil(c) || GoExpressionUtil.isBooleanLiteral(c);
  }

  @Nullable
  @Override
  public HintInfo getHintInfo(@NotNull PsiElement element) {
    if (GoPsiUtil.fromGeneratedFile(element)) return null;
    if (element instanceof GoArgumentList) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoCallExpr) {
        GoFunctionType type = GoParameterInfoHandler.findCallType((GoCallExpr)parent);
        GoSignature signature = type != null ? type.getSignature() : null;
        if (signature != null) {
          GoParameters parameters = signature.getParameters();
          List<String> parametersPresentations = GoParameterInfoHandler.getParameterPresentations(parameters, t -> "");
          // The documentation provider's reference text names the resolved callee. When it is
          // null, the raw callee expression text is used instead.
          GoSignatureOwner resolve = GoPsiImplUtil.resolveCall((GoCallExpr)parent);
          String referenceText = GoDocumentationProvider.getReferenceText(resolve, false, false);
          String text = referenceText != null ? referenceText : ((GoCallExpr)parent).getExpression().getText();
          // Identifies the call by name and parameter presentations, so hints can be matched per
          // method.
          return new HintInfo.MethodInfo(text, parametersPresentations);
        }
      }
    }
    else if (element instanceof GoLiteralValue) {
      // Struct literal and return hints map to their toggle option, with no per-method identity.
      return new HintInfo.OptionInfo(SHOW_UNNAMED_FIELDS);
    }
    else if (element instanceof GoReturnStatement) {
      return new HintInfo.OptionInfo(SHOW_RETURN_PARAMETERS);
    }
    return null;
  }

  @NotNull
  @Override
  public Set<String> getDefaultBlackList() {
    // No methods are excluded from hints by default.
    return Collections.emptySet();
  }

  @Nullable
  @Override
  public Language getBlackListDependencyLanguage() {
    // No other language's exclusion list is inherited.
    return null;
  }

  @NotNull
  @Override
  public List<Option> getSupportedOptions() {
    // Exposes both toggles in the settings, struct fields first.
    return new SmartList<>(SHOW_UNNAMED_FIELDS, SHOW_RETURN_PARAMETERS);
  }
}
