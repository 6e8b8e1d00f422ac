// Stand-in for the host platform: only what the parts call.
package com.intellij.aop.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

/** The AOP support's pointcut expressions: their language has no parser definition here, so their text stays as it is. */
public class AopPointcutExpressionFileType extends LanguageFileType {
  public static final AopPointcutExpressionFileType INSTANCE = new AopPointcutExpressionFileType();

  private AopPointcutExpressionFileType() {
    super(new Language("PointcutExpression") {
    });
  }
}
