// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiComment;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementSectionRule;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens;
import com.intellij.util.Consumer;

/** Finds the comments that start or end a section of the settings, and hands each to the consumer. */
public class ArrangementSectionDetector {
  private final ArrangementSettings mySettings;
  private final Consumer<? super ArrangementSectionEntryTemplate> myConsumer;

  public ArrangementSectionDetector(Document document, ArrangementSettings settings,
                                    Consumer<? super ArrangementSectionEntryTemplate> consumer) {
    mySettings = settings;
    myConsumer = consumer;
  }

  public boolean processComment(PsiComment comment) {
    String text = comment.getText().trim();
    for (ArrangementSectionRule section : mySettings.getSections()) {
      boolean start = text.equals(section.getStartComment());
      if (start || text.equals(section.getEndComment())) {
        myConsumer.consume(new ArrangementSectionEntryTemplate(
          comment.getTextRange(), start ? StdArrangementTokens.Section.START_SECTION : StdArrangementTokens.Section.END_SECTION, text));
        return true;
      }
    }
    return false;
  }
}
