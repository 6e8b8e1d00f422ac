/*
 * Gives each JavaScript variable a rainbow color that depends on its name within its lexical
 * scope. The color is put on the declaration's name identifier and on every unqualified reference
 * that resolves locally to that variable. The visitor runs on JavaScript files and on XML files.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInsight.daemon.RainbowVisitor;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightVisitor;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRainbowVisitor extends RainbowVisitor {

  @Override
  public boolean suitableForFile(@NotNull PsiFile file) {
    return file instanceof JSFile || file instanceof XmlFile;
  }

  @Override
  public void visit(@NotNull PsiElement element) {
    PsiElement var = null;
    // Qualified references such as obj.x are skipped. Only a bare name is resolved, through the
    // local tree lookup.
    if (element instanceof JSReferenceExpression && ((JSReferenceExpression)element).getQualifier() == null) {
      final String name = ((JSReferenceExpression)element).getReferenceName();
      if(name != null) {
        var = JSStubBasedPsiTreeUtil.resolveLocally(name, element, false);
      }
    } else if (element instanceof JSVariable) {
      var = element;
    }

    // Nothing is highlighted unless the reference resolves to a variable, or the element is a
    // variable itself.
    if (var instanceof JSVariable) {
      // The element is not a reference here, so it is the variable itself, and its name identifier
      // is colored.
      final PsiElement highlightElement =
        element instanceof JSReferenceExpression ? ((JSReferenceExpression)element).getReferenceNameElement() :
        ((JSQualifiedNamedElement)element).getNameIdentifier();
      if (highlightElement == null) return;
      // The scope is passed to getInfo together with the name, so a declaration and its references
      // in the same scope get the same color. Without a scope, nothing is added.
      final PsiElement scope = JSUseScopeProvider.getLexicalScopeOrFile(var);
      if (scope == null) return;
      final HighlightInfo info = getInfo(scope, highlightElement, getName((JSVariable)var), getColorKey(var));
      addInfo(info);
    }
  }

  @NotNull
  private static String getName(@NotNull JSQualifiedNamedElement var) {
    final String name = var.getName();
    // A variable without a name falls back to the empty string.
    return name != null ? name : "";
  }

  @Nullable
  protected TextAttributesKey getColorKey(@NotNull PsiElement element) {
    // Parameters and the arguments variable share the parameter color. Other variables are split
    // into local and global. Anything else gets no key.
    if (element instanceof JSParameter || JSSemanticHighlightingUtil.isArgumentsVariable(element)) {
      return JSHighlighter.JS_PARAMETER;
    }
    if (element instanceof JSVariable) {
      return JSSemanticHighlightingUtil.isLocalVariable((JSVariable)element, element)
             ? JSHighlighter.JS_LOCAL_VARIABLE
             : JSHighlighter.JS_GLOBAL_VARIABLE;

    }
    return null;
  }

  @Override
  @NotNull
  public HighlightVisitor clone() {
    // Returns a new instance because the class has no fields of its own to copy.
    return new JSRainbowVisitor();
  }
}
