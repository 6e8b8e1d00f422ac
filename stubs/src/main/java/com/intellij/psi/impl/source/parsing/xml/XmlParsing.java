// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.parsing.xml;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTokenType;

/**
 * Plain XML parsing over a builder's tokens: each tag with its attributes (name, '=', quoted value, whatever tokens the
 * value holds) and its content, up to its end tag of the same name; a run of text tokens is one text element. Other
 * tokens stay where they are.
 */
public class XmlParsing {
  private final PsiBuilder myBuilder;

  public XmlParsing(PsiBuilder builder) {
    myBuilder = builder;
  }

  /** The document: the content of the file, in one document element. */
  public void parseDocument() {
    PsiBuilder.Marker document = myBuilder.mark();
    parseContent(null);
    document.done(XmlElementType.XML_DOCUMENT);
  }

  /** Tags, text and other tokens up to the end, or up to an end tag (which the enclosing tag takes if it is its own). */
  public void parseContent(String enclosingTag) {
    while (!myBuilder.eof()) {
      IElementType type = myBuilder.getTokenType();
      if (type == XmlTokenType.XML_START_TAG_START) {
        parseTag();
      }
      else if (type == XmlTokenType.XML_END_TAG_START) {
        if (enclosingTag != null) return;
        myBuilder.advanceLexer(); // an end tag without its start tag
      }
      else if (type == XmlTokenType.XML_DATA_CHARACTERS) {
        PsiBuilder.Marker text = myBuilder.mark();
        while (myBuilder.getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) myBuilder.advanceLexer();
        text.done(XmlElementType.XML_TEXT);
      }
      else {
        myBuilder.advanceLexer();
      }
    }
  }

  /** A tag, at its '<'. */
  public void parseTag() {
    PsiBuilder.Marker tag = myBuilder.mark();
    myBuilder.advanceLexer();
    String name = isName(myBuilder.getTokenType()) ? myBuilder.getTokenText() : null;
    if (name != null) myBuilder.advanceLexer();
    while (!myBuilder.eof()) {
      IElementType type = myBuilder.getTokenType();
      if (type == XmlTokenType.XML_EMPTY_ELEMENT_END) {
        myBuilder.advanceLexer();
        break;
      }
      if (type == XmlTokenType.XML_TAG_END) {
        myBuilder.advanceLexer();
        parseContent(name == null ? "" : name);
        if (myBuilder.getTokenType() == XmlTokenType.XML_END_TAG_START && name != null) {
          // its own end tag, else another tag's end, before which this one ends
          PsiBuilder.Marker end = myBuilder.mark();
          myBuilder.advanceLexer();
          boolean own = isName(myBuilder.getTokenType()) && name.equals(myBuilder.getTokenText());
          end.rollbackTo();
          if (own) {
            myBuilder.advanceLexer();
            myBuilder.advanceLexer();
            if (myBuilder.getTokenType() == XmlTokenType.XML_TAG_END) myBuilder.advanceLexer();
          }
        }
        break;
      }
      if (type == XmlTokenType.XML_START_TAG_START || type == XmlTokenType.XML_END_TAG_START) break;
      if (isName(type)) parseAttribute();
      else myBuilder.advanceLexer();
    }
    tag.done(XmlElementType.XML_TAG);
  }

  private static boolean isName(IElementType type) {
    return type == XmlTokenType.XML_NAME || type == XmlTokenType.XML_TAG_NAME;
  }

  private void parseAttribute() {
    PsiBuilder.Marker attribute = myBuilder.mark();
    myBuilder.advanceLexer();
    if (myBuilder.getTokenType() == XmlTokenType.XML_EQ) {
      myBuilder.advanceLexer();
      if (myBuilder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) {
        PsiBuilder.Marker value = myBuilder.mark();
        myBuilder.advanceLexer();
        while (!myBuilder.eof()) {
          IElementType type = myBuilder.getTokenType();
          if (type == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER) {
            myBuilder.advanceLexer();
            break;
          }
          if (type == XmlTokenType.XML_TAG_END || type == XmlTokenType.XML_EMPTY_ELEMENT_END || type == XmlTokenType.XML_START_TAG_START) break;
          myBuilder.advanceLexer();
        }
        value.done(XmlElementType.XML_ATTRIBUTE_VALUE);
      }
    }
    attribute.done(XmlElementType.XML_ATTRIBUTE);
  }
}
