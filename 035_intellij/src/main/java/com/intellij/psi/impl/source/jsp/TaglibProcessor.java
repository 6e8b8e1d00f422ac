/*
 * Provides callbacks that receive each taglib file with its URI and a shared URI-to-file cache.
 * CollectUrisProcessor only fills the cache and always returns true. FindTagLibByUriProcessor
 * returns false once the wanted URI comes up and leaves that file in result.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.FactoryMap;

import org.jetbrains.annotations.NonNls;

public abstract class TaglibProcessor {
  @NonNls public static final String TLD_EXTENSION = ".tld";
  private final JspFile myContext;

  protected TaglibProcessor(final JspFile context) {
    myContext = context;
  }

  /**
   * The test is case-sensitive, so a name ending in ".TLD" is not treated as a taglib.
   */
  public boolean isTaglib(final String fileName) {
    return fileName.endsWith(TLD_EXTENSION);
  }

  public abstract boolean execute(String uri, XmlFile taglibFile, FactoryMap<String, XmlFile> cache);

  public JspFile getContext() {
    return myContext;
  }

  public static class CollectUrisProcessor extends TaglibProcessor {
    protected CollectUrisProcessor(final JspFile context) {
      super(context);
    }

    public boolean execute(String uri, XmlFile taglibFile, FactoryMap<String, XmlFile> cache) {
      // The first file seen for a URI is kept; a later file with the same URI leaves the cache
      // unchanged.
      if(!cache.containsKey(uri)) {
        cache.put(uri, taglibFile);
      }
      return true;
    }
  }

  public static class FindTagLibByUriProcessor extends TaglibProcessor {
    protected final String myUri;
    public PsiFile result;

    public FindTagLibByUriProcessor(final String uri, final JspFile context) {
      super(context);
      myUri = uri;
    }

    public boolean execute(String uri, XmlFile taglibFile, FactoryMap<String, XmlFile> cache) {
      if(!cache.containsKey(uri)) {
        cache.put(uri, taglibFile);
      }
      if(myUri.equals(uri)) {
        result = taglibFile;
        return false;
      }
      return true;
    }
  }
}
