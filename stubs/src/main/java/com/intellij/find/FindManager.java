// Stand-in for the host platform: only what the parts call.
package com.intellij.find;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The text search: the first occurrence from the offset, as a plain string or a regular expression. */
public class FindManager {
  public static FindManager getInstance(Project project) {
    return new FindManager();
  }

  /** Comments (lines starting with # or !, as in properties files) are skipped where the model's context leaves them out. */
  public FindResult findString(CharSequence text, int offset, FindModel model, VirtualFile file) {
    String toFind = model.getStringToFind();
    Pattern pattern = model.isRegularExpressions() ? Pattern.compile(toFind, Pattern.MULTILINE) : Pattern.compile(Pattern.quote(toFind));
    Matcher matcher = pattern.matcher(text);
    int from = offset;
    while (from <= text.length() && matcher.find(from)) {
      if (!(skipsComments(model) && inComment(text, matcher.start()))) return new FindResult(matcher.start(), matcher.end());
      from = matcher.start() + 1;
    }
    return new FindResult(-1, -1);
  }

  private static boolean skipsComments(FindModel model) {
    FindModel.SearchContext context = model.getSearchContext();
    return context == FindModel.SearchContext.EXCEPT_COMMENTS || context == FindModel.SearchContext.EXCEPT_COMMENTS_AND_STRING_LITERALS;
  }

  private static boolean inComment(CharSequence text, int offset) {
    int i = offset;
    while (i > 0 && text.charAt(i - 1) != '\n') i--;
    while (i < offset && Character.isWhitespace(text.charAt(i))) i++;
    return i < text.length() && (text.charAt(i) == '#' || text.charAt(i) == '!');
  }
}
