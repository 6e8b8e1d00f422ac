/*
 * The four-argument doApplyFix picks where the function goes: a scope named by the reference's
 * qualifier, the class around the reference, or the file statement holding it. The six-argument
 * doApplyFix then finds the reference again, decides whether the context is static, and lets
 * beforeStartTemplateAction replace or cancel the reference. buildTemplate writes the segments and
 * calls the four abstract hooks in a fixed order: name, parameters, return type, body. With an
 * editor the template runs live at the insert offset; without one its text is inserted directly,
 * and the document is committed in both cases.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the function that a reference names: a template of its declaration (name, parameters, return type, body), which
 * subclasses fill, put before the anchor in the anchor's parent (at the end of a class or object literal where no anchor is given).
 */
public abstract class CreateJSFunctionIntentionActionBase extends FixAndIntentionAction {
  /**
   * Passed as the one argument of the message under myNameKey to form the fix's name.
   */
  protected final String myReferencedName;
  private final String myNameKey;
  /** The reference is to a property holding a function (no subclass sets it here). */
  protected boolean myIsProperty;

  protected CreateJSFunctionIntentionActionBase(String referencedName, String nameKey) {
    myReferencedName = referencedName;
    myNameKey = nameKey;
  }

  @Override
  public String getName() {
    return JavaScriptBundle.message(myNameKey, myReferencedName);
  }

  /** The reference at the element, and the statement of its file that holds it. */
  protected static Pair<JSReferenceExpression, PsiElement> calculateAnchors(PsiElement element) {
    // With false the element itself counts when it already is the reference.
    JSReferenceExpression ref = PsiTreeUtil.getParentOfType(element, JSReferenceExpression.class, false);
    return Pair.create(ref, ref == null ? null : JSUtils.findFunctionAnchor(ref.getContainingFile(), ref, false));
  }

  /** The class of `this` or named by the qualifier, or the object literal a variable named by it holds; else null. */
  protected static @Nullable PsiElement getScope(@NotNull JSExpression qualifier, PsiFile file) {
    // Gives the innermost class around `this`, or null outside any class.
    if (qualifier instanceof JSThisExpression) return PsiTreeUtil.getParentOfType(qualifier, JSClass.class);
    // A qualifier that is not a reference, such as a call, resolves to nothing, so the result is
    // null.
    PsiElement resolved = qualifier instanceof JSReferenceExpression ? ((JSReferenceExpression)qualifier).resolve() : null;
    if (resolved instanceof JSClass) return resolved;
    JSExpression initializer = resolved instanceof JSVariable ? ((JSVariable)resolved).getInitializer() : null;
    // For `obj.foo()` with `var obj = {a: 1}` the literal is returned; any other initializer gives
    // null and the caller falls back.
    return initializer instanceof JSObjectLiteralExpression ? initializer : null;
  }

  /** Puts the function in the scope the qualifier names, else in the class around the reference, else before its file's statement. */
  protected void doApplyFix(Project project, PsiElement element, PsiFile file, @Nullable Editor editor) {
    Pair<JSReferenceExpression, PsiElement> anchors = calculateAnchors(element);
    // Without a reference at the element nothing is created.
    if (anchors.first == null) return;
    JSExpression qualifier = anchors.first.getQualifier();
    PsiElement scope = qualifier == null ? null : getScope(qualifier, file);
    if (scope != null) {
      // A null anchor makes the function go at the end of the scope, before its last child.
      doApplyFix(project, element, file, editor, null, scope);
      return;
    }
    JSClass clazz = PsiTreeUtil.getParentOfType(anchors.first, JSClass.class);
    // When there is no enclosing class and no file statement, nothing is created.
    if (clazz != null) doApplyFix(project, element, file, editor, JSUtils.findFunctionAnchor(clazz, anchors.first, false), clazz);
    else if (anchors.second != null) doApplyFix(project, element, file, editor, anchors.second, anchors.second.getParent());
  }

  protected void doApplyFix(Project project, PsiElement element, PsiFile file, @Nullable Editor editor,
                            @Nullable PsiElement anchor, @NotNull PsiElement anchorParent) {
    // The reference is found again from the element, so this overload works when called directly
    // as well as from the one above.
    JSReferenceExpression ref = calculateAnchors(element).first;
    if (ref == null) return;
    JSExpression qualifier = ref.getQualifier();
    JSFunction function = PsiTreeUtil.getParentOfType(ref, JSFunction.class);
    // Static when the qualifier resolves to a class, as in `Foo.bar()`, or when an unqualified
    // call sits in a static function. `this.bar()` is never static.
    boolean isStatic = qualifier instanceof JSReferenceExpression && ((JSReferenceExpression)qualifier).resolve() instanceof JSClass ||
                       qualifier == null && JSPsiImplUtils.hasModifier(function, JSAttributeList.ModifierType.STATIC);
    // The hook receives the anchor, or the parent when there is none. A null result cancels the
    // fix.
    ref = beforeStartTemplateAction(ref, editor, anchor != null ? anchor : anchorParent, isStatic);
    if (ref == null) return;
    TemplateManager manager = TemplateManager.getInstance(project);
    Template template = manager.createTemplate("", "");
    // The formatter fixes the spacing of the raw segments once the template is inserted.
    template.setToReformat(true);
    // Adding after the existing properties of a non-empty object literal needs a separating comma.
    // An empty literal or a given anchor needs none.
    if (anchor == null && anchorParent instanceof JSObjectLiteralExpression &&
        ((JSObjectLiteralExpression)anchorParent).getProperties().length > 0) {
      template.addTextSegment(",\n");
    }
    buildTemplate(template, ref, isStatic, anchorParent);
    // Keeps the element that follows the insertion on its own line.
    template.addTextSegment("\n");
    // With no anchor this is the start of the parent's last child, which is the closing brace of a
    // class or object literal.
    int offset = (anchor != null ? anchor : anchorParent.getLastChild()).getTextRange().getStartOffset();
    Document document = editor != null ? editor.getDocument() : PsiDocumentManager.getInstance(project).getDocument(file);
    if (editor != null) {
      editor.getCaretModel().moveToOffset(offset);
      // The caret is moved first because the template is expanded at the caret.
      manager.startTemplate(editor, template);
    }
    else {
      // Without an editor there is no live session, so only the template's text is inserted.
      document.insertString(offset, template.getTemplateText());
    }
    // Brings the PSI tree in line with the changed document before anything reads it.
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }

  /**
   * By default the reference passes through unchanged. Subclasses may return another reference or
   * null to stop.
   */
  protected @Nullable JSReferenceExpression beforeStartTemplateAction(JSReferenceExpression referenceExpression, Editor editor,
                                                                      @NotNull PsiElement anchor, boolean isStaticContext) {
    return referenceExpression;
  }

  /** The declaration: static where the context is, name, parameters, return type and body. */
  protected void buildTemplate(Template template, JSReferenceExpression referenceExpression, boolean staticContext,
                               @NotNull PsiElement anchorParent) {
    // "static" is written only inside a class; an object literal or file-level function never gets
    // it.
    PsiElement clazz = anchorParent instanceof JSClass ? anchorParent : null;
    if (staticContext && clazz != null) template.addTextSegment("static ");
    // The name passed is the reference's whole text, qualifier included. Each subclass decides
    // what it writes from it.
    writeFunctionAndName(template, referenceExpression.getText(), anchorParent, clazz, referenceExpression);
    template.addTextSegment("(");
    addParameters(template, referenceExpression, anchorParent);
    template.addTextSegment(")");
    addReturnType(template, referenceExpression, anchorParent);
    template.addTextSegment(" {");
    addBody(template, referenceExpression, anchorParent);
    template.addTextSegment("}");
  }

  /**
   * The first hook buildTemplate calls; it writes whatever comes before the opening parenthesis.
   */
  protected abstract void writeFunctionAndName(Template template, String createdMethodName, @NotNull PsiElement anchorParent,
                                               @Nullable PsiElement clazz, JSReferenceExpression referenceExpr);

  /**
   * Called between the parentheses buildTemplate writes.
   */
  protected abstract void addParameters(Template template, JSReferenceExpression referenceExpression, @NotNull PsiElement anchorParent);

  /**
   * Called after ")" and before " {"; guessTypeAndAddTemplateVariable can serve here.
   */
  protected abstract void addReturnType(Template template, JSReferenceExpression referenceExpression, @NotNull PsiElement anchorParent);

  /**
   * Called between " {" and "}"; whatever it writes is the function body.
   */
  protected abstract void addBody(Template template, JSReferenceExpression referenceExpression, @NotNull PsiElement anchorParent);

  /** Creating in another module (exported from it) is not done here: no scope is a module. */
  protected boolean isExportWithoutFrom() {
    return false;
  }

  /**
   * False: the created function is not made a default export.
   */
  protected boolean isExportDefault() {
    return false;
  }

  protected static String getTypeText(@NotNull JSType type, @NotNull PsiElement place) {
    // The type is written in code format; BaseCreateFix ignores the place.
    return BaseCreateFix.getTypeText(type, place);
  }

  protected static void addTypeVariable(Template template, String name, PsiElement context, String typeName) {
    // One constant node serves as both the expression and the default. The name gets "Type"
    // appended, so "return" gives the variable "returnType".
    Expression expression = new ConstantNode(typeName);
    // The final true makes the template always stop at this variable so the user can edit the
    // type.
    template.addVariable(name + "Type", expression, expression, true);
  }

  protected static void addSemicolonSegment(Template template, @NotNull PsiElement anchorParent) {
    // The semicolon text comes from the code style that applies at anchorParent.
    template.addTextSegment(JSCodeStyleSettings.getSemicolon(anchorParent));
  }

  /**
   * In TypeScript and ActionScript, the type the call is expected to give, as ": type" (void for a function where none is known,
   * else any).
   */
  protected static void guessTypeAndAddTemplateVariable(Template template, JSReferenceExpression referenceExpression,
                                                        @NotNull PsiElement anchorParent, boolean isFunction) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(anchorParent);
    // Plain JavaScript, or an element with no detected dialect, gets no type annotation.
    if (holder == null || !holder.isTypeScript && !holder.isECMA4) return;
    PsiElement parent = referenceExpression.getParent();
    // Only a call can have an expected type here; a bare reference such as `a.foo` gets none.
    JSType type = parent instanceof JSCallExpression ? JSDialectSpecificHandlersFactory.findExpectedType(parent) : null;
    template.addTextSegment(":");
    // With no expected type, `foo();` gives ":void" for a function and ":any" otherwise;
    // formatting then adjusts the spacing.
    addTypeVariable(template, "return", referenceExpression, type != null ? getTypeText(type, anchorParent) : isFunction ? "void" : "any");
  }
}
