/*
 * Picks the search scope for finding usages of an ActionScript named element. Elements without an
 * attribute list keep their default use scope. Others are matched to their nearest enclosing
 * class, object literal or execution scope. Private class members and locals are narrowed to a
 * local scope, file-local symbols to their file, and everything else falls back to the default
 * scope.
 */
package com.intellij.lang.actionscript.psi;

import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ActionScriptUseScopeProvider {
  @NotNull
  public static <T extends JSStubElementImpl<?> & JSNamedElement> SearchScope findUseScope(@NotNull final T element) {
    if (!(element instanceof JSAttributeListOwner)) {
      return element.getDefaultUseScope();
    }

    // Nearest enclosing context of any of the three kinds; for a top-level symbol this can be the
    // JSFile itself.
    PsiElement scope = PsiTreeUtil.getContextOfType(
      element, new Class[]{JSClass.class, JSObjectLiteralExpression.class, JSExecutionScope.class});
    PsiElement scopeElement = scope;
    // The original file is used so the file scope still points at the real file when the element
    // sits in a copy.
    PsiFile file = element.getContainingFile().getOriginalFile();
    
    // A file-level context only narrows the scope when it maps to a class reference from an XML
    // context; otherwise scope becomes null and the file-local check below decides.
    if (scope instanceof JSFile) {
      final PsiElement xmlFromContext = JSResolveUtil.getClassReferenceForXmlFromContext(scope);
      if (xmlFromContext != scope) {
        scope = xmlFromContext;
        // The search then covers the whole file containing that class reference rather than the
        // reference element alone.
        scopeElement = scope.getContainingFile();
      } else {
        scope = null;
      }
    }

    if (scope != null) {
      if (scope instanceof JSClass) {
        // non-private class members keep the default use scope
        final JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
        if (attributeList == null || attributeList.getAccessType() != JSAttributeList.AccessType.PRIVATE) {
          return element.getDefaultUseScope();
        }
      }
      // Embedded content is widened to its whole containing file, so usages elsewhere in the host
      // file are still found.
      return scope instanceof JSEmbeddedContent ? new LocalSearchScope(scopeElement.getContainingFile()):
             new LocalSearchScope(scopeElement);
    }
    else if (ActionScriptResolveUtil.isFileLocalSymbol(element)) {
      return GlobalSearchScope.fileScope(file);
    }
    return element.getDefaultUseScope();
  }
}
