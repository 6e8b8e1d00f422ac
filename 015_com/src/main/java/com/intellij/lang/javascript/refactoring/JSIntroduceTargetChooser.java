package com.intellij.lang.javascript.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;

import java.util.List;
import com.intellij.util.Function;

/** Picks one of several candidates for an introduce refactoring and passes it on. */
@FunctionalInterface
public interface JSIntroduceTargetChooser<T> {
  void invoke(Editor editor, List<? extends T> elements, Pass<? super T> callback, Function<? super T, String> presenter);
}
