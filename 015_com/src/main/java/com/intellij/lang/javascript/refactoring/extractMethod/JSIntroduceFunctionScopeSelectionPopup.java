/*
 * Shows the candidate scopes through IntroduceTargetChooser. Each presentation is wrapped in a
 * ScopeTarget, which is shown as the scope's presentation text, a colon and the signature. The
 * target's range and validity come from the scope's parent element. When the user picks a target,
 * the wrapped scope, not the target, is passed to the callback.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.refactoring.JSScopeSelectionUI;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.introduce.IntroduceTarget;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

/** The popup listing the scopes a function can go to, each with the signature it gets there; the default one selected. */
public class JSIntroduceFunctionScopeSelectionPopup implements JSScopeSelectionUI<JSExtractFunctionHandler.IntroductionScope> {
  private final Editor myEditor;

  public JSIntroduceFunctionScopeSelectionPopup(Editor editor) {
    myEditor = editor;
  }

  @Override
  public void show(JSExtractFunctionHandler.IntroductionScope defaultScope,
                   List<ScopePresentation<JSExtractFunctionHandler.IntroductionScope>> scopes,
                   Pass<? super JSExtractFunctionHandler.IntroductionScope> callback) {
    List<ScopeTarget> targets = ContainerUtil.map(scopes, ScopeTarget::new);
    // indexOf gives -1 when the default scope is not in the list; Math.max below then preselects
    // the first entry.
    int selection = ContainerUtil.indexOf(scopes, presentation -> presentation.getScope() == defaultScope);
    IntroduceTargetChooser.showIntroduceTargetChooser(myEditor, targets, new Pass<ScopeTarget>() {
      @Override
      public void pass(ScopeTarget target) {
        callback.pass(target.myPresentation.getScope());
      }
    }, JavaScriptBundle.message("javascript.refactoring.extract.function.choose.scope"), Math.max(selection, 0));
  }

  /**
   * Adapts one scope presentation to the chooser; it holds no state beyond the presentation.
   */
  private static final class ScopeTarget implements IntroduceTarget {
    private final ScopePresentation<JSExtractFunctionHandler.IntroductionScope> myPresentation;

    ScopeTarget(ScopePresentation<JSExtractFunctionHandler.IntroductionScope> presentation) {
      myPresentation = presentation;
    }

    @Override
    public String render() {
      return myPresentation.getScope().presentation + ": " + myPresentation.getSignature();
    }

    @Override
    public TextRange getTextRange() {
      return getPlace().getTextRange();
    }

    @Override
    public PsiElement getPlace() {
      return myPresentation.getScope().getParent();
    }

    @Override
    public boolean isValid() {
      // The target becomes invalid once the scope's parent element is no longer valid.
      return getPlace().isValid();
    }
  }
}
