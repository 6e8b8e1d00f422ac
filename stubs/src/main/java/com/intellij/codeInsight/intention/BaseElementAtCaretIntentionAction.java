// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

/** An intention on the element at the caret, with its text. */
public abstract class BaseElementAtCaretIntentionAction extends PsiElementBaseIntentionAction {
}
