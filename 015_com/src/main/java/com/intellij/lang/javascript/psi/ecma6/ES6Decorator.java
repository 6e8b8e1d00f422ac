package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.Nullable;

/** A decorator, {@code @Foo} or {@code @Foo(args)}. */
public interface ES6Decorator extends JSElement {
  ES6Decorator[] EMPTY_ARRAY = new ES6Decorator[0];
  ArrayFactory<ES6Decorator> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new ES6Decorator[count];

  /** The expression after the {@code @}. */
  @Nullable JSExpression getExpression();
}
