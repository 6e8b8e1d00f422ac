/*
 * Adds every element it is handed to the given list, in the order received; process always returns
 * true, so the caller's iteration never stops early.
 */
package com.intellij.sql.slicer;

import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Collects the source elements of a database object (see toSqlElement). */
public final class SqlSourceCollector implements Processor<PsiElement> {
  private final List<? super PsiElement> mySources;

  public SqlSourceCollector(@NotNull List<? super PsiElement> sources) {
    mySources = sources;
  }

  @Override
  public boolean process(PsiElement element) {
    mySources.add(element);
    return true;
  }
}
