/*
 * Offers a TypeScript quick fix that puts a type guard around, or chaining operators into, code
 * that reads a variable. The guard can be a typeof, instanceof, `in`, discriminator-property or
 * null check. isAvailable decides whether the fix applies, using the surround kind, the target
 * type and the variable the start element resolves to. invoke finds the same enclosing statement
 * or expression through computeParent. It then either edits the tree and document directly for
 * `?.` and `??`, or starts a live template over the selected text. getTemplate builds the text for
 * both invoke and the action name. myShowInGuard is set only inside isAvailable, so the `in` form
 * appears only after availability has been checked.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeGuardFixHelper;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.highlighting.TypeGuardSurroundKind;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptInsertTypeGuardFix extends LocalQuickFixAndIntentionActionOnPsiElement implements HighPriorityAction {
  /**
   * Type text in code form; the action text uses it as is, while invoke shortens it against the
   * start element first.
   */
  private final String myName;
  private final TypeGuardSurroundKind mySurroundKind;
  private final String myDiscriminatedPropertyName;
  /**
   * Combined with the surround kind in shouldNegateCondition to choose between the positive and
   * the negated condition.
   */
  private final boolean myIsNegative;
  private final boolean myAllowSimplifyForNullable;
  /**
   * The three condition templates take the variable text first and the type second; for typeof,
   * the type arrives already quoted.
   */
  private static final String myTypeOfTemplate = "typeof %s === %s";
  private static final String myTypeOfNegativeTemplate = "typeof %s !== %s";
  private static final String myInstanceOfTemplate = "%s instanceof %s";
  private final JSType myType;
  private final String myPropertyNameForInGuard;
  /**
   * Set while checking availability when the type resolves to an interface or type alias;
   * getTemplate then emits an `in` check.
   */
  private boolean myShowInGuard = false;

  public TypeScriptInsertTypeGuardFix(@Nullable PsiElement element, @NotNull JSType type, @NotNull TypeScriptTypeGuardFixHelper.JSTypeGuardFixData data) {
    super(element);
    myType = type;
    myName = type.getTypeText(JSType.TypeTextFormat.CODE);
    mySurroundKind = data.getSurroundKind();
    myDiscriminatedPropertyName = data.getDiscriminatedPropertyName();
    myIsNegative = data.isNegative();
    myAllowSimplifyForNullable = data.isAllowSimplifyForNullable();
    myPropertyNameForInGuard = data.getPropertyNameForInGuard();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    PsiElement parent = computeParent(startElement);

    // Chaining kinds need the start element to be a reference whose parent can carry `?.` or `??`;
    // for optional chaining, a parent reference must still contain a plain dot token.
    if (mySurroundKind.isChainingOp()) {
      if (!(parent instanceof JSReferenceExpression)) return false;
      PsiElement grandParent = parent.getParent();
      if (!(grandParent instanceof JSElvisOwner)) return false;
      if (mySurroundKind == TypeGuardSurroundKind.OptionalChaining) {
        return !(grandParent instanceof JSReferenceExpression) || grandParent.getNode().findChildByType(JSTokenTypes.DOT) != null;
      }
      return true;
    }

    // Without a discriminator, a guard can only be written for typeof names, null, undefined or
    // types that resolve to a declaration.
    if (myDiscriminatedPropertyName == null && !isTypeOfMember(myName) && !(myType instanceof JSNullType) && !(myType instanceof JSUndefinedType)
        && !(myType instanceof JSResolvableType)
    ) {
      return false;
    }

    // Interfaces and type aliases have no runtime value to use with instanceof, so they need an
    // `in` check on a known property, which has no switch form.
    if (myDiscriminatedPropertyName == null && !isTypeOfMember(myName) && myType instanceof JSResolvableType) {
      JSResolvedTypeInfo info = ((JSResolvableType)myType).resolveType();
      JSClass clazz = info.getDeclarationOfType(JSClass.class);
      if (clazz == null) return false;

      if (clazz.isInterface() || clazz instanceof TypeScriptTypeAlias) {
        myShowInGuard = true;
        return myPropertyNameForInGuard != null && mySurroundKind != TypeGuardSurroundKind.SwitchStatement;
      }
    }

    // a type whose shortest name in context still goes through an ambient external module is not offered
    if (myDiscriminatedPropertyName == null && TypeScriptUtil.hasAmbientExternalModuleInQName(myName)) {
      String shortestTypeName = TypeScriptUtil.getShortestTypeNameInContext(myName, startElement);
      if (TypeScriptUtil.hasAmbientExternalModuleInQName(shortestTypeName)) return false;
    }

    // The start element must be a chain of reference qualifiers ending in nothing or `this`;
    // `this.a.b` passes, while `f().b` fails when the loop reaches the call.
    for (PsiElement qualifier = startElement; qualifier != null && !(qualifier instanceof JSThisExpression); ) {
      if (!(qualifier instanceof JSReferenceExpression)) return false;
      qualifier = ((JSReferenceExpression)qualifier).getQualifier();
    }

    JSFieldVariable variable = getResolvedVariable(startElement);
    if (variable == null) return false;

    // A typeof guard is not offered on a variable already declared with a primitive type, unless
    // it is an optional parameter, which may also be undefined.
    if (variable.getJSType() instanceof JSPrimitiveType && !(variable instanceof JSParameter && ((JSParameter)variable).isOptional())
        && isTypeOfMember(myName)) {
      return false;
    }

    String name = variable.getName();
    if (StringUtil.isEmpty(name)) return false;

    // if and switch wrap a whole statement, so the parent must be an expression or var statement;
    // ternary, `&&` and `||` only need an enclosing expression.
    if ((mySurroundKind == TypeGuardSurroundKind.IfStatement || mySurroundKind == TypeGuardSurroundKind.SwitchStatement)
        && (parent instanceof JSExpressionStatement || parent instanceof JSVarStatement)) {
      return true;
    }

    if ((mySurroundKind == TypeGuardSurroundKind.Ternary || mySurroundKind == TypeGuardSurroundKind.And || mySurroundKind == TypeGuardSurroundKind.Or)
        && parent instanceof JSExpression) {
      return true;
    }

    return false;
  }

  /**
   * Accepts either the declaration itself or a reference that resolves to a field variable;
   * anything else yields null.
   */
  private static @Nullable JSFieldVariable getResolvedVariable(@Nullable PsiElement startElement) {
    if (startElement instanceof JSVariable) return (JSVariable)startElement;
    if (startElement instanceof JSReferenceExpression) {
      PsiElement resolve = ((JSReferenceExpression)startElement).resolve();
      if (resolve instanceof JSFieldVariable) return (JSFieldVariable)resolve;
    }
    return null;
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // Both the template and the direct document edits need an editor, so nothing happens without
    // one.
    if (editor == null) return;
    PsiElement parent = computeParent(startElement);
    if (parent == null) return;

    if (mySurroundKind == TypeGuardSurroundKind.OptionalChaining) {
      JSChangeUtil.setElvisAfter(startElement);
      return;
    }

    // The qualifier of the parent reference is wrapped, or the start element itself when there is
    // no parent reference; e.g. start `a` in `a.b` becomes `(a?? x).b`, then the placeholder `x`
    // is deleted and the caret left in its place.
    if (mySurroundKind == TypeGuardSurroundKind.NullishCoalescing) {
      PsiElement grandParent = startElement.getParent();
      JSExpression qualifier = grandParent instanceof JSReferenceExpression ?
                               ((JSReferenceExpression)grandParent).getQualifier() :
                               (JSExpression)startElement;
      assert qualifier != null;
      JSParenthesizedExpression newQualifier =
        (JSParenthesizedExpression)qualifier.replace(JSPsiElementFactory.createJSExpression("(" + qualifier.getText() + "?? x)", qualifier));
      int offset = ((JSBinaryExpression)newQualifier.getInnerExpression()).getROperand().getTextRange().getStartOffset();
      // The tree change must be flushed to the document before the document is edited, or the
      // offsets would not match.
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
      editor.getDocument().replaceString(offset, offset + 1, "");
      editor.getCaretModel().moveToOffset(offset);
      return;
    }

    JSFieldVariable variable = getResolvedVariable(startElement);
    if (variable == null) return;
    // The shortest name usable at this point is used; typeof names are quoted, so `string` yields
    // `typeof x === "string"`.
    String shortenedType = TypeScriptUtil.getShortestTypeNameInContext(myName, startElement);
    TemplateManager templateManager = TemplateManager.getInstance(project);
    boolean isTypeOf = isTypeOfMember(shortenedType);
    // For a reference, the full text is used so qualifiers such as `this.` stay in the guard.
    String name = startElement instanceof JSVariable ? variable.getName() : startElement.getText();
    Template template = templateManager.createTemplate("", "", String
      .format(getTemplate(shortenedType), name,
              isTypeOf ? wrapWithQuotes(shortenedType) : shortenedType));
    template.setToReformat(true);
    // Long names are not shortened again because the type name has already been shortened above.
    template.setToShortenLongNames(false);

    // Selecting the parent's range makes the template replace it and put its text into
    // `$SELECTION$`.
    int offset = parent.getTextRange().getStartOffset();
    editor.getSelectionModel().setSelection(offset, offset + parent.getTextLength());
    editor.getCaretModel().moveToOffset(offset);

    templateManager.startTemplate(editor, parent.getText(), template);
  }

  /**
   * if and switch wrap the nearest statement, which may be the start element itself; other kinds
   * wrap the owning expression.
   */
  private @Nullable PsiElement computeParent(@NotNull PsiElement startElement) {
    return mySurroundKind == TypeGuardSurroundKind.IfStatement || mySurroundKind == TypeGuardSurroundKind.SwitchStatement
           ? PsiTreeUtil.getNonStrictParentOfType(startElement, JSStatement.class)
           : getOwnerExpression(startElement);
  }

  /**
   * Climbs through calls and member accesses so the guard covers e.g. all of `x.foo()`. A binary
   * expression stops the climb: the guard wraps the whole binary, except that And/Or on the right
   * operand of `&&`/`||` wraps only that operand.
   */
  private @Nullable JSExpression getOwnerExpression(@Nullable PsiElement expression) {
    if (!(expression instanceof JSExpression)) return null;
    if (mySurroundKind.isChainingOp()) {
      return ObjectUtils.tryCast(expression, JSReferenceExpression.class);
    }
    PsiElement parentExpression = expression.getParent();

    if (parentExpression instanceof JSCallExpression) {
      return getOwnerExpression(parentExpression);
    }
    else if (parentExpression instanceof JSReferenceExpression) {
      return getOwnerExpression(parentExpression);
    }
    else if (parentExpression instanceof JSBinaryExpression) {
      if (((JSBinaryExpression)parentExpression).getROperand() == expression) {
        IElementType sign = ((JSBinaryExpression)parentExpression).getOperationSign();
        if ((mySurroundKind == TypeGuardSurroundKind.And || mySurroundKind == TypeGuardSurroundKind.Or)
            && (sign == JSTokenTypes.ANDAND || sign == JSTokenTypes.OROR)
        ) {
          return (JSExpression)expression;
        }
      }
      return (JSExpression)parentExpression;
    }
    else {
      return (JSExpression)expression;
    }
  }

  /**
   * True when the name is one of the values typeof can return.
   */
  public boolean isTypeOfMember(@NotNull String typeofWrapType) {
    return ArrayUtil.contains(typeofWrapType, JSCommonTypeNames.TYPEOF_VALUES);
  }

  private static @NotNull String wrapWithQuotes(@NotNull String shortenedType) {
    return "\"" + shortenedType + "\"";
  }

  @Override
  public @NotNull String getText() {
    return getActionText();
  }

  /**
   * Decides whether the action text describes wrapping code or inserting before or after it.
   */
  private boolean isSurround() {
    switch (mySurroundKind) {
      case IfStatement:
      case SwitchStatement:
        return true;
      case Ternary:
      case And:
      case Or:
      case OptionalChaining:
      case NullishCoalescing:
        return false;
      default:
        return true;
    }
  }

  /**
   * `??` gets one message for a qualifier inside a reference and another for the element alone;
   * optional chaining on an element with no parent reference is described as a postfix.
   */
  private @NotNull @IntentionName String getActionText() {
    return JavaScriptBundle.message(
      mySurroundKind == TypeGuardSurroundKind.NullishCoalescing ?
      getStartElement().getParent() instanceof JSReferenceExpression ? "typescript.insert.type.guard.nc" : "typescript.insert.type.guard.nc.self" :
      isSurround() ? "typescript.insert.type.guard.surround" :
      mySurroundKind == TypeGuardSurroundKind.OptionalChaining &&
      !(getStartElement().getParent() instanceof JSReferenceExpression) ? "typescript.insert.type.guard.postfix" :
      "typescript.insert.type.guard.prefix",
      createGuardTextDescription()
    );
  }

  private @NotNull String getTemplate(String typeName) {
    // Priority order: `in` guard, then discriminator, then typeof/instanceof, and null/undefined
    // checks last.
    String template = myShowInGuard
                      ? getInGuardTemplate()
                      : myDiscriminatedPropertyName != null
                        ? computeTemplateForDiscriminator()
                      : !(myType instanceof JSNullType) && !(myType instanceof JSUndefinedType)
                        ? computeTypeOfOrInstanceOfTemplate(typeName)
                        : computeTemplateForNullable();
    // `%s` receives the variable text and then the type; `$SELECTION$` receives the replaced text.
    // A switch uses the variable and the case value as its two `%s`.
    switch (mySurroundKind) {
      case IfStatement:
        return "if (" + template + ") {$SELECTION$}";
      case SwitchStatement:
        // Holds only if availability was checked, since switch is refused there unless a
        // discriminator is present.
        assert myDiscriminatedPropertyName != null;
        return "switch (%s." + myDiscriminatedPropertyName + ") { case %s: $SELECTION$ }";
      case Ternary:
        return template + " ? $SELECTION$ : $END$";
      case And:
        return template + " && $SELECTION$";
      case Or:
        return template + " || $SELECTION$";
      case OptionalChaining:
        // invoke handles this kind and `??` before reaching getTemplate; these strings serve only
        // the action text.
        return "?.";
      case NullishCoalescing:
        return "(%s ?? $SELECTION$)";
    }
    throw new NotImplementedError("Unknown surround kind: " + mySurroundKind.getClass());
  }

  private @NotNull String getInGuardTemplate() {
    // Uses the configured quote style and escapes the property name for that quote character, e.g.
    // `"kind" in %s`.
    String quote = JSCodeStyleSettings.getQuote(getStartElement());
    StringBuilder builder = new StringBuilder(quote);
    JSStringUtil.escapeSimpleStringChars(myPropertyNameForInGuard, quote.charAt(0), true, false, false, builder);
    builder.append(quote);
    return builder + " in %s";
  }

  private @NotNull String computeTemplateForDiscriminator() {
    boolean shouldNegateCondition = shouldNegateCondition();
    // A boolean literal discriminator is tested by truthiness: a true literal without negation
    // gives `%s.flag`, a false one gives `!(%s.flag)`, and negation swaps the two.
    if (myType instanceof JSBooleanLiteralTypeImpl) {
      boolean literal = ((JSBooleanLiteralTypeImpl)myType).getLiteral();
      boolean negate = (literal == shouldNegateCondition);
      String template = "%s." + myDiscriminatedPropertyName;
      return negate ? "!(" + template + ")" : template;
    }
    return "%s." + myDiscriminatedPropertyName + (shouldNegateCondition ? " !==" : " ===") + " %s";
  }

  /**
   * For `guard || rest`, rest runs only when the guard is false, so Or flips the requested sense;
   * e.g. a positive request with Or produces the negated test.
   */
  private boolean shouldNegateCondition() {
    return (myIsNegative && mySurroundKind != TypeGuardSurroundKind.Or) ||
           (!myIsNegative && mySurroundKind == TypeGuardSurroundKind.Or);
  }

  private @NotNull String computeTemplateForNullable() {
    // Loose equality with null matches both null and undefined; the simplified form relies on
    // truthiness instead.
    if (!myAllowSimplifyForNullable) return shouldNegateCondition() ? "%s != null" : "%s == null";
    return shouldNegateCondition() ? "%s" : "!(%s)";
  }

  /**
   * Negated typeof uses `!==`, while instanceof is negated by wrapping it in `!(...)`.
   */
  private @NotNull String computeTypeOfOrInstanceOfTemplate(String typeName) {
    return shouldNegateCondition() ?
           isTypeOfMember(typeName) ? myTypeOfNegativeTemplate : "!(" + myInstanceOfTemplate + ")" :
           isTypeOfMember(typeName) ? myTypeOfTemplate : myInstanceOfTemplate;
  }

  private @NotNull String createGuardTextDescription() {
    // Builds readable text from the unshortened type and the element's source, or returns an empty
    // string if the element is gone.
    PsiElement element = myStartElement.getElement();
    if (element == null) return "";
    boolean isTypeOf = isTypeOfMember(myName);
    // For example, an if guard on `x` with type string gives `if (typeof x === "string") {...}`.
    return String.format(
      StringUtil.replace(StringUtil.replace(getTemplate(myName), "$SELECTION$", "..."), "$END$", ""),
      element.getText(),
      isTypeOf ? wrapWithQuotes(myName) : myName
    );
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("typescript.insert.type.guard.fix.family");
  }
}
