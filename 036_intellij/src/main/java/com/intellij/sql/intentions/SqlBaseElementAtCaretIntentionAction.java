package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;

/** The base of the SQL intentions that act on the element at the caret. */
public abstract class SqlBaseElementAtCaretIntentionAction extends PsiElementBaseIntentionAction {
}
