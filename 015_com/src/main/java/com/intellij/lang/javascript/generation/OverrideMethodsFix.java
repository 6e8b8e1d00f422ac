/*
 * Generates overriding members into the class. invoke builds the text of each element to process,
 * filling a missing body with a call to the base method. It then parses all the texts together
 * inside a wrapper class and copies the parsed members in before the anchor that evalAnchor finds.
 * The elements come from the base fix's list, so that list must be filled before invoke runs.
 */
package com.intellij.lang.javascript.generation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Overrides methods of a class's base classes in it: each with a body that calls the base method with its parameters. */
public class OverrideMethodsFix extends BaseCreateMembersFix<JSQualifiedNamedElement> implements IntentionAction {
  public OverrideMethodsFix(@NotNull JSClass jsClass) {
    super(jsClass);
  }

  @Override
  public @Nullable String buildFunctionText(@NotNull JSQualifiedNamedElement function, @Nullable String body) {
    // A body is filled in only when none is given and the element is a function. Other elements
    // reach the base text as passed. Example: method draw(x, y) gets 'return super.draw(x, y);',
    // while a constructor with parameter a gets 'super(a);' with no return.
    if (body == null && function instanceof JSFunction) {
      JSFunction method = (JSFunction)function;
      // An unnamed parameter contributes an empty string, so the commas keep their places.
      String arguments = Arrays.stream(method.getParameters()).map(JSParameterListElement::getName)
        .map(name -> name == null ? "" : name).collect(Collectors.joining(", "));
      String call = "super" + (method.isConstructor() ? "" : "." + method.getName()) + "(" + arguments + ");";
      body = method.isConstructor() ? call : "return " + call;
    }
    return super.buildFunctionText(function, body);
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("javascript.fix.override.methods");
  }

  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Checks only that the class is still valid. The chosen elements are not checked here.
    return myJsClass.isValid();
  }

  /** Writes the members before the anchor (the class's closing brace). */
  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    StringBuilder text = new StringBuilder();
    // Each member starts on its own line, and a member whose text comes back null is left out.
    for (JSQualifiedNamedElement element : getElementsToProcess()) {
      String member = buildFunctionText(element, null);
      if (member != null) text.append('\n').append(member);
    }
    // This sets the inherited anchor field, so it must run before anchor is read below.
    evalAnchor(editor, file);
    // The members are parsed inside 'class A { ... }' with the target class as context, so they
    // parse as class members. Nothing is parsed when no member produced text.
    ASTNode parsed = text.length() == 0 ? null : JSChangeUtil.createStatementFromTextWithContext("class A {" + text + "\n}", myJsClass);
    // Without parsed text or an anchor, nothing is inserted.
    if (parsed == null || anchor == null) return;
    ASTNode rbrace = parsed.findChildByType(JSTokenTypes.RBRACE);
    // Copies every node between the wrapper's braces, whitespace included. Each copy goes before
    // the same anchor, so the members keep their order.
    for (ASTNode node = parsed.findChildByType(JSTokenTypes.LBRACE).getTreeNext(); node != null && node != rbrace; node = node.getTreeNext()) {
      myJsClass.getNode().addChild(node.copyElement(), anchor.getNode());
    }
  }
}
