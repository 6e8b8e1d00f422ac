/*
 * Starts from the element the fix was made for and picks the comment owner and tag name, then
 * reads the owner's doc comment one line at a time. Each line that starts a tag is numbered in
 * order. The first line naming the same tag (and, for a parameter, the same name) has its number
 * passed with the new braced type, and the fix stops. When no line matches, or there is no
 * comment, one new tag line is passed for creation.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

/**
 * Writes the type into the element's documentation: a function's {@code @return}, a parameter's {@code @param} in its
 * function's comment, a variable's {@code @type}; the tag's type is changed where the tag is written, else the tag is added.
 */
public class ChangeJSDocTypeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  /**
   * Taken once at construction in code format, so the fix writes the type it was built with even
   * if the element's type changes later.
   */
  private final String myType;

  public ChangeJSDocTypeFix(@NotNull JSNamedElement element, @NotNull JSType type) {
    super(element);
    myType = type.getTypeText(JSType.TypeTextFormat.CODE);
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("javascript.fix.change.jsdoc.type", myType);
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.change.jsdoc.type.family");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, Editor editor, @NotNull PsiElement start, @NotNull PsiElement end) {
    // For a parameter the tag lives in its function's comment. A parameter with no declaring
    // function falls through to the "type" case on the parameter itself.
    JSFunction function = start instanceof JSParameter ? ((JSParameter)start).getDeclaringFunction() : null;
    PsiElement owner = function != null ? function : start;
    String name = ((JSNamedElement)start).getName();
    // A parameter gives "param", a function gives "return", and anything else (a variable, for
    // example) gives "type".
    String tag = function != null ? "param" : start instanceof JSFunction ? "return" : "type";
    PsiComment comment = JSDocumentationUtils.findDocComment(owner);
    // Counts only tag lines that did not match, so it is the matching tag's position among the
    // comment's tags.
    int index = 0;
    if (comment != null) {
      for (String line : comment.getText().split("\n")) {
        String content = line.replaceFirst("^\\s*(/\\*\\*)?\\s*\\*?\\s*", "");
        if (!content.startsWith("@")) continue;
        // Braced types become blanks so a type with spaces is not split into words: "@param {A |
        // B} x" gives ["@param", "x"].
        String[] words = content.replaceAll("\\{[^}]*}", " ").trim().split("\\s+");
        // "@returns" is taken as the same tag as "@return".
        boolean same = ("@" + tag).equals(words[0]) || tag.equals("return") && "@returns".equals(words[0]);
        // For a parameter the name word must match once a leading "[" and anything from "[", "]"
        // or "=" on are stripped, so "[x=1]" and "x[]" both give "x". For other elements the first
        // tag of the kind wins.
        if (same && (function == null || words.length > 1 && words[1].replaceFirst("^\\[", "").replaceAll("[\\[\\]=].*", "").equals(name))) {
          JSDocumentationUtils.createOrUpdateTagsInDocComment(owner, List.of(), Map.of(index, "{" + myType + "}"), null);
          return;
        }
        index++;
      }
    }
    // For example "param {number} x" for a parameter, or "return {number}" for a function.
    JSDocumentationUtils.createOrUpdateTagsInDocComment(owner, List.of(tag + " {" + myType + "}" + (function != null ? " " + name : "")), null, null);
  }
}
