// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlTag;

public class XmlTagPattern {
  /** A tag of one of the local names, in one of the namespaces, where given. */
  public static class Capture extends PsiElementPattern.Capture<XmlTag> {
    public Capture() {
      super(XmlTag.class);
    }

    public XmlTagPattern.Capture withLocalName(String... names) {
      and(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return o instanceof XmlTag && java.util.Arrays.asList(names).contains(((XmlTag)o).getLocalName());
        }
      });
      return this;
    }

    public XmlTagPattern.Capture withNamespace(String... namespaces) {
      and(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return o instanceof XmlTag && java.util.Arrays.asList(namespaces).contains(((XmlTag)o).getNamespace());
        }
      });
      return this;
    }
  }
}
