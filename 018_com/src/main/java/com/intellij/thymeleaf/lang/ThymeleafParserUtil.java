/*
 * Parser helper for grammar rules that gates dialect-specific syntax on the language of the file
 * being parsed.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.FileContextUtil;

public class ThymeleafParserUtil extends GeneratedParserUtilBase {

  /**
   * Returns true only when the dialect names one of the four variants and the file's language is
   * exactly that constant. For example, "url" gives true in a URL_EXPRESSIONS file, but false in a
   * base EXPRESSIONS file; an unknown name always gives false.
   */
  public static boolean isDialectExpression(PsiBuilder builder_, int level, String dialect) {
    final Language language = getLanguage(builder_);
    if ("each".equals(dialect)) {
      return language == ThymeleafLanguage.EACH_EXPRESSIONS;
    }
    else if ("url".equals(dialect)) {
      return language == ThymeleafLanguage.URL_EXPRESSIONS;
    }
    else if ("templates".equals(dialect)) {
      return language == ThymeleafLanguage.TEMPLATES_EXPRESSIONS;
    }
    else if ("spring_security".equals(dialect)) {
      return language == ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS;
    }
    else {
      return false;
    }
  }

  private static Language getLanguage(PsiBuilder builder_) {
    // The containing file must be stored on the builder under CONTAINING_FILE_KEY. When it is
    // missing, the assert fails if assertions are enabled.
    final PsiFile file = builder_.getUserData(FileContextUtil.CONTAINING_FILE_KEY);
    assert file != null;
    return file.getLanguage();
  }
}
