package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.util.ConfigFileWrapper;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * Reads one value from a server configuration file by an XPath whose "ns" prefix stands for the namespace of the file's
 * root element. A file that is missing or cannot be read, or an expression that fails, gives the default value.
 */
public abstract class JBossConfigProcessor<T> {
  private final String myXPath;
  private final T myDefaultValue;

  public JBossConfigProcessor(String xPath, T defaultValue) {
    myXPath = xPath;
    myDefaultValue = defaultValue;
  }

  public T get(@Nullable File file) {
    boolean[] read = {false};
    T result = new ConfigFileWrapper<T>() {
      @Override
      protected T doGet(Document doc) throws JDOMException, IOException {
        T value = JBossConfigProcessor.this.get(doc);
        read[0] = true;
        return value;
      }
    }.get(file);
    return read[0] ? result : myDefaultValue;
  }

  public T get(Document doc) throws JDOMException, IOException {
    XPath xPath = XPath.newInstance(myXPath);
    xPath.addNamespace("ns", doc.getRootElement().getNamespaceURI());
    try {
      return process(xPath, doc);
    }
    catch (RuntimeException e) {
      return myDefaultValue;
    }
  }

  protected abstract T process(XPath xpath, Document doc) throws JDOMException, IOException;
}
