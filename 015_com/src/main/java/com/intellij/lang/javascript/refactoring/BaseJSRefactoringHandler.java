/*
 * Turns a caret position into the single element a JavaScript refactoring acts on, then hands it
 * to the array-taking invoke supplied by subclasses. Starting at the leaf under the caret, the
 * editor invoke climbs through parents until it meets a member or a class. On the way it swaps a
 * JS file, or an implements list in an MXML implements attribute, for the XML-backed class. If the
 * climb reaches a file, an MXML file still yields its backed class, and anything else ends in an
 * error hint. The static helpers let subclasses map an element to its class and reject code
 * outside the ECMAScript 4 dialects.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flex.XmlBackedJSClassImpl;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClassFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.lang.ElementsHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks the element to refactor from the current editor element (if any).
 * Otherwise, falls back to the current editor file.
 */
public abstract class BaseJSRefactoringHandler implements RefactoringActionHandler, ElementsHandler {
  /**
   * Title shown in every hint this handler raises and passed to the read-only check.
   */
  @NlsContexts.DialogTitle
  @NotNull private final String myRefactoringName;
  /**
   * Wrapped by getCannotRefactorMessage when the climb finds nothing to refactor.
   */
  @NotNull private final @NlsContexts.DialogMessage String myCannotRefactorReason;

  public BaseJSRefactoringHandler(@NotNull @NlsContexts.DialogTitle String refactoringName,
                                  @NlsContexts.DialogMessage @NotNull String cannotRefactorReason) {
    myRefactoringName = refactoringName;
    myCannotRefactorReason = cannotRefactorReason;
  }

  @Override
  public boolean isEnabledOnElements(PsiElement[] elements) {
    // Only one selected element is accepted, matching the one-element array the editor invoke
    // builds.
    return elements.length == 1;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    final int offset = editor.getCaretModel().getOffset();
    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
    // May be null, for example at the very end of the file; the loop then breaks at once and the
    // error hint is shown.
    PsiElement element = file.findElementAt(offset);
    while (true) {
      // The XML-backed class may be null, which ends the climb with no candidate.
      if (element instanceof JSFile) {
        element = JSResolveUtil.getXmlBackedClass((JSFile)element);
      }
      // The loop ends only here, holding null or a file, which makes the PsiFile cast further down
      // hold.
      if (null == element || element instanceof PsiFile) break;

      // Inside an MXML implements attribute, the implements list stands for the XML-backed class
      // rather than for itself.
      if ((element.getNode().getElementType() == JSElementTypes.IMPLEMENTS_LIST) &&
          XmlBackedJSClassImpl.isImplementsAttribute((JSFile) element.getContainingFile())
        ) {
        element = JSResolveUtil.getXmlBackedClass((JSFile) element.getContainingFile());
      }

      // A failed read-only check on any visited element ends the action without the
      // cannot-refactor hint.
      if (!JSRefactoringUtil.checkReadOnlyStatus(element, editor, myRefactoringName)) return;
      if (JSUtils.isMember(element) || element instanceof JSClass) {
        invoke(project, new PsiElement[]{element}, dataContext);
        return;
      }
      element = element.getParent();
    }
    // A climb that ended on an MXML file still refactors the class that file defines.
    if (null != element && JavaScriptSupportLoader.isFlexMxmFile((PsiFile) element)) {
      invoke(project, new PsiElement[]{
        XmlBackedJSClassFactory.getXmlBackedClass((XmlFile) element)
      }, dataContext);
      return;
    }
    CommonRefactoringUtil.showErrorHint(
      project,
      editor,
      RefactoringBundle.getCannotRefactorMessage(myCannotRefactorReason),
      myRefactoringName,
      null
    );
  }

  /**
   * Tries a class, a JS file's class and an MXML file's backed class, in that order, and otherwise
   * falls back to the class containing a member, which may be null.
   */
  @Nullable
  protected static JSClass getClass(final PsiElement element) {
    if (element instanceof JSClass) {
      return (JSClass)element;
    }
    else if (element instanceof JSFile) {
      return JSPsiImplUtils.findClass((JSFile)element);
    } else if (element instanceof PsiFile && JavaScriptSupportLoader.isFlexMxmFile((PsiFile)element)) {
      return XmlBackedJSClassFactory.getXmlBackedClass((XmlFile) element);
    }
    return JSUtils.getMemberContainingClass(element);
  }

  /**
   * Shows the "not available" hint itself, so callers only need to stop when this returns false.
   */
  protected boolean checkEcma(final PsiElement element, final Editor editor) {
    if (!doCheckEcma(element)) {
      CommonRefactoringUtil.showErrorHint(
        element.getProject(),
        editor,
        JavaScriptBundle.message("error.not.available.in.javascript.code", myRefactoringName),
        myRefactoringName,
        null
      );
      return false;
    }
    return true;
  }

  /**
   * An XML-backed class or XML file passes only inside an MXML file; any other element needs a
   * containing file whose language is a kind of ECMA_SCRIPT_L4.
   */
  public static boolean doCheckEcma(final PsiElement element) {
    if (element instanceof XmlBackedJSClassImpl) {
      return JavaScriptSupportLoader.isFlexMxmFile(element.getContainingFile());
    }
    else if (element instanceof XmlFile) {
      return JavaScriptSupportLoader.isFlexMxmFile((PsiFile)element);
    }
    return element.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4);
  }
}
