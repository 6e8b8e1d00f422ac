package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.javascript.parsing.FunctionParser;

/**
 * Functions of ECMAScript 6: as plain JavaScript's, with decorators.
 */
public class ES6FunctionParser<T extends ES6Parser<?, ?, ?, ?>> extends FunctionParser<T> {
  public ES6FunctionParser(T parser) {
    super(parser);
  }

  @Override
  public boolean hasSupportDecorators() {
    return true;
  }
}
