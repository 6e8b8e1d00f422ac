/*
 * Offers, on a name in a TypeScript file that is not a CommonJS module, to add a triple-slash
 * reference path comment for the other file its reference resolves into. isAvailable resolves the
 * parent reference expression and rejects targets in the same file or among the project's
 * TypeScript libraries. It then walks outward through the enclosing levels, rejecting a target
 * already named by a reference comment or import. invoke resolves again and inserts the comment
 * after the last leading reference comment, or at the start of the file.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptReferenceContributor;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class TypeScriptGenerateReferencePathIntention extends PsiElementBaseIntentionAction implements LowPriorityAction {

  @Override
  public void invoke(@NotNull final Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {

    PsiFile file = element.getContainingFile();

    // Only the leading run of comments and whitespace is scanned; the first code element ends the
    // loop, so reference comments further down are ignored.
    PsiComment lastReferencePathComment = null;
    PsiElement child = file.getFirstChild();
    while (child instanceof PsiComment || child instanceof PsiWhiteSpace) {
      if (child instanceof PsiComment) {
        String fileName = TypeScriptReferenceContributor.findReferencePath((PsiComment)child);
        if (fileName != null) {
          lastReferencePathComment = (PsiComment)child;
        }
      }
      child = child.getNextSibling();
    }

    // Stays 0, the start of the file, when there is no reference comment or no newline directly
    // follows the last one; e.g. whitespace "\n\n" starting at offset 40 gives p = 0 and offset
    // 41.
    int offset = 0;
    if (lastReferencePathComment != null) {
      PsiElement ws = lastReferencePathComment.getNextSibling();
      if (ws instanceof PsiWhiteSpace) {
        final int p = ws.getText().indexOf('\n');
        if (p >= 0) {
          offset = ws.getTextRange().getStartOffset() + p + 1;
        }
      }
    }


    // The cast relies on isAvailable having checked the parent type; the resolve result is not
    // kept between the two calls, so it is computed again.
    final PsiElement resolve = ((JSReferenceExpression)element.getParent()).resolve();
    if (resolve == null) {
      return;
    }
    // The path runs from the current file to the target's file with '/' separators and is embedded
    // verbatim in the comment.
    final String relativePath = VfsUtilCore.findRelativePath(file.getVirtualFile(), resolve.getContainingFile().getVirtualFile(), '/');

    // The trailing newline keeps whatever followed the insertion point on its own line.
    editor.getDocument().insertString(offset, "///<reference path=\"" + relativePath + "\"/>\n");
  }


  @Override
  public boolean isAvailable(@NotNull final Project project, Editor editor, @NotNull final PsiElement element) {
    PsiFile file = element.getContainingFile();
    // Requires all three: a non-CommonJS JSFile, a reference-expression parent and the TypeScript
    // dialect.
    if (!((file instanceof JSFile && !((JSFile)file).isCommonJSModule()) &&
          element.getParent() instanceof JSReferenceExpression && DialectDetector.isTypeScript(element))) {
      return false;
    }

    final PsiElement resolve = ((JSReferenceExpression)element.getParent()).resolve();
    if (resolve == null) {
      return false;
    }
    PsiFile resolveFile = resolve.getContainingFile();
    PsiFile currentFile = element.getContainingFile();

    if (resolveFile == null || currentFile == null) {
      return false;
    }
    if (resolveFile.isEquivalentTo(currentFile)) {
      return false;
    }
    if (TypeScriptLibraryProvider.getAllLibraries(project).contains(resolveFile.getVirtualFile())) {
      return false;
    }

    // Walk outwards looking for an existing reference comment or import of the resolved file
    PsiElement child = element.getParent().getParent().getFirstChild();
    // Scans every sibling at one level; when a level runs out, it moves to the first child of the
    // grandparent, i.e. the siblings of the enclosing element. It stops after the level whose
    // parent is the file, or when no grandparent exists.
    while (true) {
      if (child instanceof PsiComment) {
        PsiFile referencedFile = TypeScriptReferenceContributor.findReferencedFile(((PsiComment)child));
        if (referencedFile != null && referencedFile.isEquivalentTo(resolveFile)) {
          return false;
        }
      }
      else if (child instanceof TypeScriptImportStatement) {
        TypeScriptExternalModuleReference reference = ((TypeScriptImportStatement)child).getExternalModuleReference();
        if (reference != null) {
          final Collection<PsiElement> elements = reference.multiResolve();
          for (PsiElement psiElement : elements) {
            // Only resolve results that are files count, so an import resolving to something else
            // does not hide the action.
            if (psiElement instanceof PsiFile && psiElement.isEquivalentTo(resolveFile)) {
              return false;
            }
          }
        }
      }
      PsiElement next = child.getNextSibling();
      if (next != null) {
        child = next;
        continue;
      }
      PsiElement parent = child.getParent();
      if (parent instanceof PsiFile) {
        break;
      }
      PsiElement grandParent = parent.getParent();
      if (grandParent == null) {
        break;
      }
      child = grandParent.getFirstChild();
    }

    // No reference comment or import of the target was found at any scanned level.
    return true;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("ts.generate.reference.path.name");
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }
}
