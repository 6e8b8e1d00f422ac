// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import org.jdom.Element;
import org.jdom.Text;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Macros (such as {@code $NAME$}) and the paths they stand for, put in place of the macros in an element's values. */
public class ExpandMacroToPathMap {
  private final Map<String, String> myMacros = new LinkedHashMap<>();

  public void put(String macro, String path) {
    myMacros.put(macro, path);
  }

  public String substitute(String text, boolean caseSensitive) {
    if (text == null) return null;
    for (Map.Entry<String, String> entry : myMacros.entrySet()) {
      Pattern pattern = Pattern.compile(Pattern.quote(entry.getKey()), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
      text = pattern.matcher(text).replaceAll(Matcher.quoteReplacement(entry.getValue()));
    }
    return text;
  }

  /** Substitutes in the attribute values and texts of the element and, where {@code recursively}, its children. */
  public void substitute(Element element, boolean caseSensitive, boolean recursively) {
    for (Object attribute : element.getAttributes()) {
      org.jdom.Attribute a = (org.jdom.Attribute)attribute;
      a.setValue(substitute(a.getValue(), caseSensitive));
    }
    for (Object content : (List<?>)element.getContent()) {
      if (content instanceof Text text) {
        text.setText(substitute(text.getText(), caseSensitive));
      }
      else if (recursively && content instanceof Element child) {
        substitute(child, caseSensitive, true);
      }
    }
  }
}
