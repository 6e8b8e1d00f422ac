/*
 * Turns an error message of the form "An unexpected token X was found following Y" into the offset
 * of X in the query text, or -1 when the message has no such phrase or the text is not found.
 */
package com.intellij.database.dialects.db2;

import com.intellij.database.dialects.base.BaseDatabaseErrorHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Db2ErrorHandler extends BaseDatabaseErrorHandler {
  @Override
  public int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable error, @NotNull String queryText) {
    Matcher db2Matcher =
      Pattern.compile("An unexpected token \"([^\"]*)\" was found following \"([^\"]*)\"").matcher(StringUtil.notNullize(error.getMessage()));
    
    if (db2Matcher.find()) {
      String unexpected = StringUtil.notNullize(db2Matcher.group(1));
      String preceding = StringUtil.notNullize(db2Matcher.group(2));
      // Markers become anchors: preceding BEGIN-OF-STATEMENT with token SELEC gives a pattern that
      // matches only at the start of the text; token END-OF-STATEMENT matches an empty group at
      // the end. The first match wins, and its group start is returned.
      String searchPattern = (preceding.equals("BEGIN-OF-STATEMENT") ? "^" : Pattern.quote(preceding)) +
                             "(" + (unexpected.equals("END-OF-STATEMENT") ? "$" : Pattern.quote(unexpected)) + ")";

      Pattern pattern = Pattern.compile(searchPattern);
      Matcher matcher = pattern.matcher(queryText);

      return matcher.find() ? matcher.start(1) : -1;
    }

    return -1;
  }
}
