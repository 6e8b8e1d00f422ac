package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoStringLiteralLexer;
import com.selradex.psi.GoStringLiteral;
import org.jetbrains.annotations.NotNull;

/** Lexes a string literal's own text, so that token ranges are relative to the literal. */
class GoStringLiteralLexerAdapter extends GoStringLiteralLexer {
  GoStringLiteralLexerAdapter(@NotNull GoStringLiteral literal) {
    super(literal.getText());
  }
}
