/*
 * Splits an import attribute's value at commas and asks the Java class provider for references to
 * each trimmed name. Each reference is placed at its name's offset in the element's text.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The classes and packages a page directive's import list names: "java.util.List, com.example.*". */
public class JspImportListReferenceProvider extends PsiReferenceProvider {
  private final JavaClassReferenceProvider myClassReferenceProvider = new JavaClassReferenceProvider();

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (!(element instanceof XmlAttributeValue)) return PsiReference.EMPTY_ARRAY;
    String text = element.getText();
    // Skips an opening quote so that offsets line up with the value's first character.
    int start = text.startsWith("\"") || text.startsWith("'") ? 1 : 0;
    String value = ((XmlAttributeValue)element).getValue();
    List<PsiReference> references = new ArrayList<>();
    int offset = 0;
    for (String part : value.split(",", -1)) {
      String name = part.trim();
      if (!name.isEmpty()) {
        // For "\"java.util.List, com.example.*\"", the second part " com.example.*" has offset 15
        // and its name starts one character in, so nameStart is 1 + 15 + 1 = 17.
        int nameStart = start + offset + part.indexOf(name);
        references.addAll(Arrays.asList(myClassReferenceProvider.getReferencesByString(name, element, nameStart)));
      }
      // The +1 steps over the comma; blank parts still advance the offset, and the -1 split limit
      // keeps them.
      offset += part.length() + 1;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
