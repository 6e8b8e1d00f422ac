/*
 * Finds the value tag of a matching web.xml context parameter and splits its raw text on a
 * separator. Each non-blank trimmed piece becomes a reference that the path reference manager
 * resolves from the tag. Subclasses reuse the splitting with their own parameter names and
 * separator.
 */
package com.intellij.jsf.providers;

import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The web paths in the value of a web.xml context parameter that lists JSF configuration files (comma-separated): each
 * path resolves to its file below the module's web roots.
 */
public class FacesConfigWebPathProvider extends PsiReferenceProvider {
  /**
   * Names of the context parameters whose value gets references. The default constructor covers
   * the javax and jakarta config-file names.
   */
  private final Set<String> myParamNames;
  private final char mySeparator;

  public FacesConfigWebPathProvider() {
    this(Set.of("javax.faces.CONFIG_FILES", "jakarta.faces.CONFIG_FILES"), ',');
  }

  protected FacesConfigWebPathProvider(Set<String> paramNames, char separator) {
    myParamNames = paramNames;
    mySeparator = separator;
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (!(element instanceof XmlTag tag) || !(tag.getParentTag() != null && myParamNames.contains(tag.getParentTag().getSubTagText("param-name")))) {
      return PsiReference.EMPTY_ARRAY;
    }
    String text = tag.getText();
    // Offsets are measured in the tag's own text, from after the first '>' to the last '</'. For
    // "<param-value>a.xml, b.xml</param-value>", valueStart is 13 and valueEnd is 25.
    int valueStart = text.indexOf('>') + 1;
    int valueEnd = text.lastIndexOf("</");
    // A tag with no '>' or no closing '</' after the value, such as a self-closing tag, gets no
    // references.
    if (valueStart <= 0 || valueEnd < valueStart) return PsiReference.EMPTY_ARRAY;
    List<PsiReference> references = new ArrayList<>();
    int start = valueStart;
    // The loop runs to valueEnd itself, so the last piece is closed without a trailing separator.
    // In the example, the pieces are "a.xml" at 13 to 18 and " b.xml" at 19 to 25.
    for (int i = valueStart; i <= valueEnd; i++) {
      if (i == valueEnd || text.charAt(i) == mySeparator) {
        String piece = text.substring(start, i);
        String path = piece.trim();
        // Empty pieces from doubled or trailing separators are skipped.
        if (!path.isEmpty()) {
          // Leading spaces are kept out of the range, so " b.xml" gives the range 20 to 25.
          int from = start + piece.indexOf(path);
          references.add(new WebPathReference(tag, new TextRange(from, from + path.length()), path));
        }
        start = i + 1;
      }
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  private static class WebPathReference extends PsiReferenceBase<PsiElement> {
    private final String myPath;

    WebPathReference(PsiElement element, TextRange range, String path) {
      // The reference is not soft, so a path that does not resolve is reported.
      super(element, range, false);
      myPath = path;
    }

    @Override
    public PsiElement resolve() {
      PathReference reference = PathReferenceManager.getInstance().getPathReference(myPath, getElement());
      return reference == null ? null : reference.resolve();
    }
  }
}
