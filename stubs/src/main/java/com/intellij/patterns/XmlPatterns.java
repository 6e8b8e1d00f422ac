// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

public class XmlPatterns {
  public static XmlTagPattern.Capture xmlTag() {
    return new XmlTagPattern.Capture();
  }

  /**
   * Returns the nested pattern class declared below, whereas IntelliJ's xmlAttributeValue returns
   * the top-level XmlAttributeValuePattern of this package.
   */
  public static XmlAttributeValuePattern xmlAttributeValue() {
    return new XmlAttributeValuePattern();
  }

  /** An attribute value, of an attribute of one of the names, whose parents are as given. */
  public static class XmlAttributeValuePattern extends com.intellij.patterns.XmlAttributeValuePattern {
    XmlAttributeValuePattern() {
      super(XmlAttributeValue.class);
    }

    public XmlAttributeValuePattern withLocalName(String... names) {
      with(new PatternCondition<XmlAttributeValue>("withLocalName") {
        @Override
        public boolean accepts(XmlAttributeValue value, ProcessingContext context) {
          PsiElement parent = value.getParent();
          return parent instanceof XmlAttribute && java.util.Arrays.asList(names).contains(((XmlAttribute)parent).getLocalName());
        }
      });
      return this;
    }

    public XmlAttributeValuePattern withSuperParent(int level, Class<? extends PsiElement> aClass) {
      with(new PatternCondition<XmlAttributeValue>("withSuperParent") {
        @Override
        public boolean accepts(XmlAttributeValue value, ProcessingContext context) {
          PsiElement parent = value;
          for (int i = 0; i < level && parent != null; i++) parent = parent.getParent();
          return aClass.isInstance(parent);
        }
      });
      return this;
    }
  }
}
