package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the JavaScript refactorings and fixes. */
public final class JSRefactoringUtil {
  private JSRefactoringUtil() {
  }

  /** Puts the expression of the text, parsed in the expression's language, in its place, reformatted; gives the new one. */
  public static @NotNull JSExpression replaceExpressionAndReformat(@NotNull JSExpression expression, @NotNull String text) {
    JSExpression replaced = JSChangeUtil.replaceExpression(expression, JSPsiElementFactory.createJSExpression(text, expression));
    return (JSExpression)com.intellij.psi.codeStyle.CodeStyleManager.getInstance(replaced.getProject()).reformat(replaced);
  }

  /** Deletes the element with the white space after it where that holds a line break. */
  public static void removeElementWithLinebreak(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    if (next instanceof com.intellij.psi.PsiWhiteSpace && next.getText().contains("\n")) next.delete();
    element.delete();
  }

  /** Puts copies of the decorators of one attribute list (none for null) at the start of another, in their order. */
  public static void copyDecorators(@Nullable JSAttributeList from, @NotNull JSAttributeList to) {
    if (from == null) return;
    ES6Decorator[] decorators = from.getDecorators();
    PsiElement anchor = to.getFirstChild();
    for (ES6Decorator decorator : decorators) {
      if (anchor != null) to.addBefore(decorator.copy(), anchor);
      else to.add(decorator.copy());
    }
  }

  /** Writes the type: a function's return type, a variable's or parameter's annotation; other elements are left alone. */
  public static void setType(@NotNull com.intellij.lang.javascript.psi.JSElement element, @Nullable String type) {
    if (element instanceof com.intellij.lang.javascript.psi.JSFunction) setType((com.intellij.lang.javascript.psi.JSFunction)element, type);
    else if (element instanceof JSVariable && type != null) setType((JSVariable)element, type);
  }

  /** Writes the type annotation `: type` after the variable's name. */
  public static void setType(@NotNull JSVariable variable, @NotNull String type) {
    JSVariable made = JSPsiElementFactory.createJSStatement("let " + variable.getName() + ": " + type + ";", variable,
                                                             JSVarStatement.class).getVariables()[0];
    PsiElement anchor = variable.getNameIdentifier().getNextSibling();
    for (PsiElement child = made.getNameIdentifier().getNextSibling(); child != null; child = child.getNextSibling()) {
      JSChangeUtil.doAddBefore(variable, child, anchor);
    }
  }

  /** Writes the destructuring parameter's type {@code : type} after its pattern (replacing the one written); an empty type drops it. */
  public static void setType(@NotNull com.intellij.lang.javascript.psi.JSDestructuringParameter parameter, @Nullable String type) {
    PsiElement old = parameter.getTypeElement();
    if (old != null) {
      PsiElement colon = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward(old);
      if (colon != null && colon.getNode().getElementType() == JSTokenTypes.COLON) parameter.deleteChildRange(colon, old);
      else old.delete();
    }
    if (com.intellij.openapi.util.text.StringUtil.isEmpty(type)) return;
    PsiElement pattern = parameter.getTarget();
    PsiElement made = pattern == null ? null : JSChangeUtil.createParameter(pattern.getText() + ": " + type, parameter).getTypeElement();
    if (made != null) parameter.addRangeAfter(com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward(made), made, pattern);
  }

  /** Deletes the variable's initializer with its `=` and the white space before that. */
  public static void removeInitializer(@NotNull com.intellij.lang.javascript.psi.JSInitializerOwner variable) {
    JSExpression initializer = variable.getInitializer();
    if (initializer == null) return;
    ASTNode first = initializer.getNode();
    while (first.getTreePrev() != null && first.getElementType() != JSTokenTypes.EQ) first = first.getTreePrev();
    while (first.getTreePrev() != null && first.getTreePrev().getPsi() instanceof com.intellij.psi.PsiWhiteSpace) first = first.getTreePrev();
    variable.getNode().removeRange(first, initializer.getNode().getTreeNext());
  }

  /** Copies the decorators of one owner's attribute list to the other's. */
  public static void copyDecorators(@NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner from,
                                    @NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner to) {
    JSAttributeList list = to.getAttributeList();
    if (list != null) copyDecorators(from.getAttributeList(), list);
  }

  /** Whether the element's file may be changed (the host asks to make it writable). */
  public static boolean checkReadOnlyStatus(@NotNull PsiElement element, com.intellij.openapi.editor.Editor editor, String title) {
    return com.intellij.refactoring.util.CommonRefactoringUtil.checkReadOnlyStatus(element.getProject(), element);
  }

  /** The class's kind and qualified name, as "class a.B". */
  public static @NotNull String getKindAndLongName(@NotNull com.intellij.lang.javascript.psi.ecmal4.JSClass aClass) {
    return new com.intellij.lang.javascript.presentable.JSNamedElementPresenter(aClass).describeWithQualifiedName();
  }

  /** Gives the shorthand arrow {@code x => e} the block body {@code x => { return e; }}. */
  public static void addBracesToShorthandArrowFunction(@NotNull com.intellij.lang.javascript.psi.JSFunctionExpression function) {
    com.intellij.lang.javascript.psi.JSExpression expression = com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.tryGetArrowFunctionReturnExpression(function);
    if (expression == null) return;
    expression.replace(com.intellij.lang.javascript.psi.impl.JSPsiElementFactory.createJSStatement(
      "{\nreturn " + expression.getText() + com.intellij.lang.javascript.formatter.JSCodeStyleSettings.getSemicolon(function) + "\n}", function));
  }

  /**
   * The declarations of the name that code in the scope would meet: a class's members of that kind (static or not),
   * else those seen from the scope and those declared in it.
   */
  public static @NotNull java.util.List<PsiElement> findExistingInScope(@NotNull String name, @NotNull PsiElement scope, boolean isStatic) {
    java.util.List<PsiElement> result = new java.util.ArrayList<>();
    if (scope instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass) {
      for (com.intellij.lang.javascript.psi.JSElement member : ((com.intellij.lang.javascript.psi.ecmal4.JSClass)scope).getMembers()) {
        if (!(member instanceof com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner) ||
            !name.equals(((com.intellij.psi.PsiNamedElement)member).getName())) continue;
        JSAttributeList list = ((com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner)member).getAttributeList();
        if ((list != null && list.hasModifier(JSAttributeList.ModifierType.STATIC)) == isStatic) result.add(member);
      }
      return result;
    }
    com.intellij.lang.javascript.psi.resolve.JSResolveUtil.treeWalkUp((element, state) -> {
      if (element instanceof com.intellij.psi.PsiNamedElement && name.equals(((com.intellij.psi.PsiNamedElement)element).getName())) {
        result.add(element);
      }
      return true;
    }, scope, null, scope);
    com.intellij.psi.util.PsiTreeUtil.processElements(scope, element -> {
      if (element instanceof com.intellij.lang.javascript.psi.JSNamedElement && name.equals(((com.intellij.psi.PsiNamedElement)element).getName()) &&
          !result.contains(element)) {
        result.add(element);
      }
      return true;
    });
    return result;
  }

  /**
   * The name of the field behind an accessor's property: the code style's field prefix and the name without the
   * property prefix ({@code foo} gives {@code _foo}); null for none.
   */
  public static @Nullable String transformAccessorNameToPropertyName(@Nullable String accessorName, @NotNull PsiElement context) {
    if (accessorName == null) return null;
    com.intellij.lang.javascript.formatter.JSCodeStyleSettings settings = com.intellij.lang.javascript.formatter.JSCodeStyleSettings.getSettings(context);
    return settings.FIELD_PREFIX + com.intellij.openapi.util.text.StringUtil.trimStart(accessorName, settings.PROPERTY_PREFIX);
  }

  /** The accessor's name for a field: the name without the code style's field prefix, with the property prefix; null for none. */
  public static @Nullable String transformVarNameToAccessorName(@Nullable String varName, @NotNull PsiElement context) {
    if (varName == null) return null;
    com.intellij.lang.javascript.formatter.JSCodeStyleSettings settings = com.intellij.lang.javascript.formatter.JSCodeStyleSettings.getSettings(context);
    return settings.PROPERTY_PREFIX + com.intellij.openapi.util.text.StringUtil.trimStart(varName, settings.FIELD_PREFIX);
  }

  /** Writes the references with the private {@code #} name where the member got it, without it where the member lost it. */
  public static void updateRefSharpness(@NotNull java.util.List<? extends com.intellij.lang.javascript.psi.JSReferenceExpression> references,
                                        boolean isSharp, boolean wasSharp) {
    if (isSharp == wasSharp) return;
    for (com.intellij.lang.javascript.psi.JSReferenceExpression reference : references) {
      String name = reference.getReferenceName();
      if (name == null || !reference.isValid()) continue;
      String bare = com.intellij.openapi.util.text.StringUtil.trimStart(name, "#");
      reference.handleElementRename(isSharp ? "#" + bare : bare);
    }
  }

  /** Reformats the places of the formatters. */
  public static void format(@NotNull java.util.List<? extends com.intellij.lang.javascript.refactoring.FormatFixer> formatters) {
    com.intellij.lang.javascript.refactoring.FormatFixer.fixAll(formatters);
  }

  /** Writes the function's return type {@code : type} after its parameters (replacing the one written); an empty type drops it. */
  public static void setType(@NotNull com.intellij.lang.javascript.psi.JSFunction function, @Nullable String type) {
    PsiElement old = function.getReturnTypeElement();
    if (old != null) {
      PsiElement colon = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward(old);
      if (colon != null && colon.getNode().getElementType() == JSTokenTypes.COLON) function.deleteChildRange(colon, old);
      else old.delete();
    }
    com.intellij.lang.javascript.psi.JSParameterList list = function.getParameterList();
    if (com.intellij.openapi.util.text.StringUtil.isEmpty(type) || list == null) return;
    com.intellij.lang.javascript.psi.JSFunction made = JSPsiElementFactory.createJSSourceElement("function f(): " + type + " {}", function,
                                                                                                 com.intellij.lang.javascript.psi.JSFunction.class);
    PsiElement madeType = made.getReturnTypeElement();
    if (madeType == null) return;
    PsiElement madeColon = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward(madeType);
    function.addRangeAfter(madeColon, madeType, list);
  }

  /** Whether the element is one of the elements or inside one. */
  public static boolean isChildOfAny(@NotNull PsiElement element, @NotNull java.util.Collection<? extends PsiElement> elements) {
    for (PsiElement e : elements) {
      if (com.intellij.psi.util.PsiTreeUtil.isAncestor(e, element, false)) return true;
    }
    return false;
  }

  /** The ActionScript namespace declaration that the element's attribute list names ({@code ns function f()}), null for none. */
  public static @Nullable com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration getNamespace(@NotNull PsiElement element) {
    JSAttributeList list = element instanceof com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner
                           ? ((com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner)element).getAttributeList() : null;
    com.intellij.lang.javascript.psi.JSReferenceExpression ref =
      com.intellij.psi.util.PsiTreeUtil.getChildOfType(list, com.intellij.lang.javascript.psi.JSReferenceExpression.class);
    PsiElement resolved = ref != null ? ref.resolve() : null;
    return resolved instanceof com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration
           ? (com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration)resolved : null;
  }

  /**
   * Qualifies the reference by the element ({@code x} becomes {@code C.x}; by its qualified name where {@code fullName}
   * or where it is a package), or, for null, drops its qualifier.
   */
  public static void makeQualified(@NotNull com.intellij.lang.javascript.psi.JSReferenceExpression refExpr,
                                   @Nullable com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement qualifier, boolean fullName) {
    String name = refExpr.getReferenceName();
    if (name == null) return;
    String prefix = qualifier == null ? null
                    : fullName || qualifier instanceof com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper
                      ? qualifier.getQualifiedName() : qualifier.getName();
    JSChangeUtil.replaceExpression(refExpr, JSPsiElementFactory.createJSExpression(prefix == null ? name : prefix + "." + name, refExpr));
  }

  /** The message that a declaration of the element's name is already there, in its file. */
  public static @NotNull String getMemberAlreadyExistsMessage(@NotNull PsiElement existing) {
    String name = existing instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)existing).getName() : existing.getText();
    return com.intellij.lang.javascript.JavaScriptBundle.message("javascript.refactoring.member.exists", name, existing.getContainingFile().getName());
  }

  /** Whether the name can be written as a JavaScript identifier: an identifier that the parser reads as a reference (no keyword). */
  public static boolean isValidIdentifier(@NotNull String name, @NotNull com.intellij.openapi.project.Project project) {
    if (!com.intellij.lang.javascript.refactoring.JSNamesValidation.isUnqualifiedType(name)) return false;
    ASTNode node = JSChangeUtil.createJSTreeFromText(project, name);
    return node != null && node.getPsi() instanceof com.intellij.lang.javascript.psi.JSExpressionStatement &&
           ((com.intellij.lang.javascript.psi.JSExpressionStatement)node.getPsi()).getExpression() instanceof com.intellij.lang.javascript.psi.JSReferenceExpression;
  }
}
