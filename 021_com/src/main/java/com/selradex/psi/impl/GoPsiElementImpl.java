package com.selradex.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.selradex.psi.*;

import java.util.ArrayList;
import java.util.List;

/** An element of a Go file's tree over its node: the code model's getters read its children. */
public class GoPsiElementImpl extends ASTWrapperPsiElement implements GoCompositeElement {
  public GoPsiElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoFile getContainingFile() {
    PsiFile file = super.getContainingFile();
    return file instanceof GoFile ? (GoFile)file : null;
  }

  protected <T> T child(Class<T> kind) {
    return findChildByClass(kind);
  }

  protected <T> List<T> children(Class<T> kind) {
    return List.of(findChildrenByClass(kind));
  }

  protected PsiElement token(IElementType type) {
    return findChildByType(type);
  }

  /** The child expression at the index, or null. */
  protected GoExpression nth(int index) {
    List<GoExpression> expressions = children(GoExpression.class);
    return index < expressions.size() ? expressions.get(index) : null;
  }

  /** The child token of the keyword's text, or null. */
  PsiElement keyword(String text) {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() == null && text.equals(child.getText())) return child.getPsi();
    }
    return null;
  }

  /** The expression a defined name takes: the one at its place in its spec's list of values. */
  static GoExpression valueOf(GoVarOrConstDefinition definition) {
    if (!(definition.getParent() instanceof GoVarOrConstSpec)) return null;
    GoVarOrConstSpec<?> spec = (GoVarOrConstSpec<?>)definition.getParent();
    int index = spec.getDefinitionList().indexOf(definition);
    List<GoExpression> values = spec.getExpressionList();
    return index >= 0 && index < values.size() ? values.get(index) : null;
  }

  /**
   * The type a range variable takes: the first the index of an array, slice or string (int) or the key of a map, or the
   * element a channel gives; the second the element of an array or slice, the value of a map or a string's rune.
   */
  static GoType rangeTypeOf(GoVarDefinition definition, GoRangeClause range, com.intellij.psi.ResolveState context) {
    GoType type = range.getRangeExpression() == null ? null : range.getRangeExpression().getGoType(context);
    GoType underlying = type == null ? null : type.getUnderlyingType(context);
    if (underlying instanceof GoPointerType && ((GoPointerType)underlying).getType() != null) {
      underlying = ((GoPointerType)underlying).getType().getUnderlyingType(context);
    }
    boolean first = range.getDefinitionList().indexOf(definition) == 0;
    if (underlying instanceof GoMapType) return first ? ((GoMapType)underlying).getKeyType() : ((GoMapType)underlying).getValueType();
    if (underlying instanceof GoChannelType) return first ? ((GoChannelType)underlying).getType() : null;
    if (underlying instanceof GoArrayOrSliceType) return first ? GoLightType.getIntType(definition) : ((GoArrayOrSliceType)underlying).getType();
    if (!GoTypeUtil.isString(underlying, definition)) return null;
    return first ? GoLightType.getIntType(definition) : GoPsiImplUtil.getBuiltinType("rune", definition);
  }

  /**
   * The names that the children before the one the walk comes from declare in this element's scope: the variables of
   * the statements before it, of an if, for or switch header, of a type switch's guard and of a select case, and the
   * receiver, parameters and named results of a function.
   */
  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    if (lastParent == null) return true;
    for (PsiElement child = getFirstChild(); child != null && child != lastParent; child = child.getNextSibling()) {
      for (GoNamedElement named : declared(child)) {
        if (!processor.execute(named, state)) return false;
      }
    }
    return true;
  }

  /** The names the element declares for what follows it in its parent. */
  static List<GoNamedElement> declared(PsiElement element) {
    List<GoNamedElement> result = new ArrayList<>();
    if (element instanceof GoSimpleStatement && ((GoSimpleStatement)element).getShortVarDeclaration() != null) {
      result.addAll(((GoSimpleStatement)element).getShortVarDeclaration().getVarDefinitionList());
    }
    else if (element instanceof GoForClause && ((GoForClause)element).getInitStatement() != null) {
      result.addAll(declared(((GoForClause)element).getInitStatement()));
    }
    else if (element instanceof GoRangeClause) result.addAll(((GoRangeClause)element).getVarDefinitionList());
    else if (element instanceof GoCommCase && ((GoCommCase)element).getRecvStatement() != null) {
      result.addAll(((GoCommCase)element).getRecvStatement().getVarDefinitionList());
    }
    else if (element instanceof GoTypeSwitchGuard || element instanceof GoReceiver) {
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof GoVarDefinition) result.add((GoVarDefinition)child);
      }
      if (element instanceof GoReceiver && ((GoReceiver)element).getIdentifier() != null) result.add((GoReceiver)element);
    }
    else if (element instanceof GoSignature) {
      GoSignature signature = (GoSignature)element;
      if (signature.getParameters() != null) result.addAll(signature.getParameters().getDefinitionList());
      if (signature.getResult() != null && signature.getResult().getParameters() != null) {
        result.addAll(signature.getResult().getParameters().getDefinitionList());
      }
    }
    else if (element instanceof GoLabeledStatement && ((GoLabeledStatement)element).getStatement() != null) {
      result.addAll(declared(((GoLabeledStatement)element).getStatement()));
    }
    else if (element instanceof GoStatement) {
      GoStatement statement = (GoStatement)element;
      if (statement.getConstDeclaration() != null) statement.getConstDeclaration().getConstSpecList().forEach(spec -> result.addAll(spec.getConstDefinitionList()));
      if (statement.getVarDeclaration() != null) statement.getVarDeclaration().getVarSpecList().forEach(spec -> result.addAll(spec.getVarDefinitionList()));
      if (statement.getTypeDeclaration() != null) result.addAll(statement.getTypeDeclaration().getTypeSpecList());
    }
    return result;
  }

  /** The reference of a name: looked up where the Go references look (its scopes, the file, its imports). */
  protected com.intellij.psi.PsiReference reference(PsiElement identifier) {
    return identifier == null || !(this instanceof GoResolvable) ? null
           : new GoReference((GoResolvable)this, identifier.getTextRange().shiftLeft(getTextRange().getStartOffset()));
  }

  @Override
  public String toString() {
    return getClass().getSimpleName().replace("Impl", "") + "(" + getNode().getElementType() + ")";
  }
}
