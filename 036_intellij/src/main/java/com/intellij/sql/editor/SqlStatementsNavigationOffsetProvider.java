/*
 * Supplies the caret offsets that method-navigation actions step through in SQL files, one per
 * statement. It builds a script model of the file, collects each statement's start offset, and
 * disposes of the model afterwards.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.navigation.MethodNavigationOffsetProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import org.jetbrains.annotations.Nullable;

final class SqlStatementsNavigationOffsetProvider implements MethodNavigationOffsetProvider {
  @Override
  public int @Nullable [] getMethodNavigationOffsets(PsiFile file, int caretOffset) {
    // Files that are not SqlFile get null, so this provider gives them no offsets.
    if (!(file instanceof SqlFile)) return null;

    // descend into batch blocks so that their inner statements are listed
    ScriptModel<?> model = SqlPsiFacade.getInstance(file.getProject()).createScriptModel(file).rawTransform(
                                                            (SyntaxTraverser<PsiElement> t) -> t.expandAndSkip(Conditions.instanceOf(SqlBatchBlock.class)));
    try {
      IntList list = new IntArrayList();
      // Each offset is the start of the statement's range plus its rangeOffset, cast from long to
      // int.
      model.statements().consumeEach(o -> list.add(o.range().getStartOffset() + (int)o.rangeOffset()));
      return list.toIntArray();
    }
    finally {
      // The model is disposed of even if collecting the offsets throws.
      Disposer.dispose(model);
    }
  }
}
