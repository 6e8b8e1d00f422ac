// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.PsiFile;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.SAXParserFactory;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/** Reads a file's XML text and hands its parts to a builder, through the JDK's parser. */
public class NanoXmlUtil {
  public static class ParserStoppedException extends Exception {
  }

  public static String createLocation(String... tagNames) {
    return String.join(".", tagNames);
  }

  public static void parseFile(PsiFile psiFile, NanoXmlBuilder builder) {
    CharSequence text = psiFile.getText();
    if ((text == null || text.length() == 0) && psiFile.getVirtualFile() != null) {
      text = com.intellij.openapi.fileEditor.impl.LoadTextUtil.loadText(psiFile.getVirtualFile());
    }
    parse(new StringReader(text == null ? "" : text.toString()), builder);
  }

  public static void parse(Reader reader, NanoXmlBuilder builder) {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.newSAXParser().parse(new InputSource(reader), new DefaultHandler() {
        private Locator myLocator;
        private final StringBuilder myText = new StringBuilder();

        @Override
        public void setDocumentLocator(Locator locator) {
          myLocator = locator;
        }

        private int line() {
          return myLocator != null ? myLocator.getLineNumber() : 0;
        }

        private void flushText() throws SAXException {
          if (myText.length() > 0) {
            String text = myText.toString();
            myText.setLength(0);
            call(() -> builder.addPCData(new StringReader(text), null, line()));
          }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
          flushText();
          String prefix = qName.contains(":") ? qName.substring(0, qName.indexOf(':')) : null;
          call(() -> builder.startElement(localName.isEmpty() ? qName : localName, prefix, uri, null, line()));
          for (int i = 0; i < attributes.getLength(); i++) {
            int at = i;
            // Attributes always get a null namespace prefix here, even when the attribute is
            // written with one; NanoXML, which the host's own parse method runs on, hands the
            // builder the attribute's prefix.
            call(() -> builder.addAttribute(attributes.getLocalName(at), null, attributes.getURI(at), attributes.getValue(at),
                                            attributes.getType(at)));
          }
          call(() -> builder.elementAttributesProcessed(localName, prefix, uri));
        }

        @Override
        public void characters(char[] ch, int start, int length) {
          myText.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
          flushText();
          String prefix = qName.contains(":") ? qName.substring(0, qName.indexOf(':')) : null;
          call(() -> builder.endElement(localName.isEmpty() ? qName : localName, prefix, uri));
        }
      });
    }
    catch (Exception e) {
      // a stopped or broken text ends the reading
    }
  }

  private interface Step {
    void run() throws Exception;
  }

  private static void call(Step step) throws SAXException {
    try {
      step.run();
    }
    catch (SAXException e) {
      throw e;
    }
    catch (Exception e) {
      throw new SAXException(e);
    }
  }

  /** A builder that does nothing until overridden. */
  public static class IXMLBuilderAdapter implements NanoXmlBuilder {
  }

  /** Keeps the path of the open elements, as "taglib.uri". */
  public static class BaseXmlBuilder implements NanoXmlBuilder {
    private final Deque<String> myLocation = new ArrayDeque<>();

    @Override
    public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
      myLocation.addLast(name);
    }

    @Override
    public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
      myLocation.pollLast();
    }

    protected String getLocation() {
      return String.join(".", myLocation);
    }

    protected static String readText(Reader reader) throws java.io.IOException {
      StringBuilder text = new StringBuilder();
      char[] buf = new char[1024];
      for (int n; (n = reader.read(buf)) > 0; ) text.append(buf, 0, n);
      return text.toString();
    }
  }
}
