package com.intellij.javaee.oss.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * Reads a value from a server's XML configuration file: the subclass takes it from the document or from its root element.
 * A file that is missing or cannot be read gives null.
 */
public abstract class ConfigFileWrapper<T> extends ConfigBase {
  private static final Logger LOG = Logger.getInstance(ConfigFileWrapper.class);

  @Nullable
  public T get(@Nullable File file) {
    if (file == null || !file.isFile()) return null;
    try {
      SAXBuilder builder = new SAXBuilder();
      builder.setValidation(false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return doGet(builder.build(file));
    }
    catch (JDOMException | IOException | RuntimeException e) {
      LOG.info("cannot read " + file + ": " + e);
      return null;
    }
  }

  /** The value from the document; by default from its root element. */
  @Nullable
  protected T doGet(Document doc) throws JDOMException, IOException {
    return doGet(doc.getRootElement());
  }

  /** The value from the root element; subclasses that read the document override {@link #doGet(Document)} instead. */
  @Nullable
  protected T doGet(Element rootElement) throws JDOMException {
    return null;
  }
}
