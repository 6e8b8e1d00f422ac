package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import org.jetbrains.annotations.NotNull;

/** A dialect's Enter handler: closes the blocks that its processor recognizes (the host's Enter action calls it). */
public class SqlEnterHandlerImpl implements EnterHandlerDelegate {
  private final SqlCloseBlockProcessorImpl myProcessor;

  public SqlEnterHandlerImpl(@NotNull SqlCloseBlockProcessorImpl processor) {
    myProcessor = processor;
  }

  /** A handler of a dialect that has no blocks to close. */
  public SqlEnterHandlerImpl() {
    this(new SqlCloseBlockProcessorImpl());
  }
}
