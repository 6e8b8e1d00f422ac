// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.List;

public class TagNameReferenceCompletionProvider {
  /** The names the tag may take, with the prefix: the stand-in knows no descriptors' tags and gives none. */
  public static LookupElement[] getTagNameVariants(XmlTag tag, String prefix) {
    return new LookupElement[0];
  }

  /** The name that closes the tag, where it has one. */
  public static List<LookupElement> createClosingTagLookupElements(XmlTag tag, boolean includePrefix, ASTNode nameElement) {
    List<LookupElement> elements = new ArrayList<>();
    String name = tag.getName();
    if (name != null && !name.isEmpty()) elements.add(LookupElementBuilder.create(name));
    return elements;
  }
}
