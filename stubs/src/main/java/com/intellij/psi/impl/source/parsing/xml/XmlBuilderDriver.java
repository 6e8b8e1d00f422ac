// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.parsing.xml;

import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an XML text and hands its tags to a builder in document order, with their namespaces (from the xmlns
 * attributes in scope and the implicit bindings), and, where a tag asks, its attributes and texts. A closing tag
 * closes the nearest open tag of its name; tags left open end at the end of the text.
 */
public class XmlBuilderDriver {
  private final CharSequence myText;
  private final Map<String, String> myImplicitBindings = new HashMap<>();

  public XmlBuilderDriver(CharSequence text) {
    myText = text;
  }

  public void addImplicitBinding(String prefix, String namespace) {
    myImplicitBindings.put(prefix, namespace);
  }

  private static final class Node {
    final String name;
    final int start;
    int headerEnd;
    int closeStart;
    int end;
    final List<int[]> attributes = new ArrayList<>(); // name start, name end, value start, value end, attribute end
    final List<Object> children = new ArrayList<>(); // Node or int[]{textStart, textEnd}
    final Node parent;

    Node(String name, int start, Node parent) {
      this.name = name;
      this.start = start;
      this.parent = parent;
    }
  }

  public void build(XmlBuilder builder) {
    Node root = new Node("", 0, null);
    Node current = root;
    int length = myText.length();
    int i = 0;
    while (i < length) {
      if (myText.charAt(i) != '<') {
        int next = indexOf("<", i);
        int end = next < 0 ? length : next;
        current.children.add(new int[]{i, end});
        i = end;
      }
      else if (startsWith("<!--", i)) {
        i = skipPast("-->", i);
      }
      else if (startsWith("<![CDATA[", i)) {
        int end = skipPast("]]>", i);
        current.children.add(new int[]{i, end});
        i = end;
      }
      else if (startsWith("<?", i)) {
        i = skipPast("?>", i);
      }
      else if (startsWith("<!", i)) {
        int end = skipPast(">", i);
        // The public and system ids are always passed as null here, while the platform's driver
        // passes those written in the declaration.
        builder.doctype(null, null, i, end);
        i = end;
      }
      else if (startsWith("</", i)) {
        int nameEnd = nameEnd(i + 2);
        String name = myText.subSequence(i + 2, nameEnd).toString();
        int end = skipPast(">", i);
        Node open = current;
        while (open != root && !open.name.equals(name)) open = open.parent;
        if (open == root) {
          builder.error("Unexpected closing tag " + name, i, end);
        }
        else {
          for (Node n = current; n != open; n = n.parent) n.closeStart = n.end = i;
          open.closeStart = i;
          open.end = end;
          current = open.parent;
        }
        i = end;
      }
      else {
        int nameEnd = nameEnd(i + 1);
        Node node = new Node(myText.subSequence(i + 1, nameEnd).toString(), i, current);
        current.children.add(node);
        int j = nameEnd;
        boolean empty = false;
        while (j < length) {
          char c = myText.charAt(j);
          if (c == '>') {
            j++;
            break;
          }
          if (c == '/' && j + 1 < length && myText.charAt(j + 1) == '>') {
            empty = true;
            node.closeStart = j;
            j += 2;
            break;
          }
          if (Character.isWhitespace(c)) {
            j++;
            continue;
          }
          int attributeNameEnd = nameEnd(j);
          if (attributeNameEnd == j) {
            j++;
            continue;
          }
          int k = attributeNameEnd;
          while (k < length && Character.isWhitespace(myText.charAt(k))) k++;
          int valueStart = k;
          int valueEnd = k;
          if (k < length && myText.charAt(k) == '=') {
            k++;
            while (k < length && Character.isWhitespace(myText.charAt(k))) k++;
            if (k < length && (myText.charAt(k) == '"' || myText.charAt(k) == '\'')) {
              int close = indexOf(String.valueOf(myText.charAt(k)), k + 1);
              valueStart = k + 1;
              valueEnd = close < 0 ? length : close;
              k = close < 0 ? length : close + 1;
            }
          }
          node.attributes.add(new int[]{j, attributeNameEnd, valueStart, valueEnd, k});
          j = k;
        }
        node.headerEnd = j;
        if (empty) {
          node.end = j;
        }
        else {
          node.end = length;
          node.closeStart = length;
          current = node;
        }
        i = j;
      }
    }
    for (Object child : root.children) {
      if (child instanceof Node) process((Node)child, builder, new HashMap<>(myImplicitBindings));
    }
  }

  private void process(Node node, XmlBuilder builder, Map<String, String> outerBindings) {
    Map<String, String> bindings = new HashMap<>(outerBindings);
    for (int[] attribute : node.attributes) {
      String name = myText.subSequence(attribute[0], attribute[1]).toString();
      String value = myText.subSequence(attribute[2], attribute[3]).toString();
      if (name.equals("xmlns")) bindings.put("", value);
      else if (name.startsWith("xmlns:")) bindings.put(name.substring("xmlns:".length()), value);
    }
    int colon = node.name.indexOf(':');
    String localName = colon < 0 ? node.name : node.name.substring(colon + 1);
    String namespace = bindings.getOrDefault(colon < 0 ? "" : node.name.substring(0, colon), "");
    XmlBuilder.ProcessingOrder order = builder.startTag(localName, namespace, node.start, node.end, node.headerEnd);
    if (order == XmlBuilder.ProcessingOrder.TAGS_AND_ATTRIBUTES || order == XmlBuilder.ProcessingOrder.TAGS_AND_ATTRIBUTES_AND_TEXTS) {
      for (int[] attribute : node.attributes) {
        builder.attribute(myText.subSequence(attribute[0], attribute[1]), myText.subSequence(attribute[2], attribute[3]), attribute[0], attribute[4]);
      }
    }
    boolean texts = order == XmlBuilder.ProcessingOrder.TAGS_AND_TEXTS || order == XmlBuilder.ProcessingOrder.TAGS_AND_ATTRIBUTES_AND_TEXTS;
    for (Object child : node.children) {
      if (child instanceof Node) process((Node)child, builder, bindings);
      else if (texts) text(((int[])child)[0], ((int[])child)[1], builder);
    }
    builder.endTag(localName, namespace, node.closeStart, node.end);
  }

  /** The text's pieces: plain runs and character references as text (decoded), other entities as references. */
  private void text(int start, int end, XmlBuilder builder) {
    if (startsWith("<![CDATA[", start)) {
      int contentEnd = Math.max(start + 9, end - 3);
      builder.textElement(myText.subSequence(start + 9, contentEnd), myText.subSequence(start, end), start, end);
      return;
    }
    int i = start;
    while (i < end) {
      int amp = indexOf("&", i);
      int semicolon = amp < 0 || amp >= end ? -1 : indexOf(";", amp);
      if (semicolon < 0 || semicolon >= end) {
        builder.textElement(myText.subSequence(i, end), myText.subSequence(i, end), i, end);
        return;
      }
      if (amp > i) builder.textElement(myText.subSequence(i, amp), myText.subSequence(i, amp), i, amp);
      String ref = myText.subSequence(amp, semicolon + 1).toString();
      if (ref.startsWith("&#") || ref.matches("&(lt|gt|amp|quot|apos);")) {
        builder.textElement(String.valueOf(XmlUtil.getCharFromEntityRef(ref)), ref, amp, semicolon + 1);
      }
      else {
        builder.entityRef(ref, amp, semicolon + 1);
      }
      i = semicolon + 1;
    }
  }

  private boolean startsWith(String prefix, int offset) {
    return offset + prefix.length() <= myText.length() && myText.subSequence(offset, offset + prefix.length()).toString().equals(prefix);
  }

  private int indexOf(String s, int from) {
    return myText.toString().indexOf(s, from);
  }

  private int skipPast(String s, int from) {
    int at = indexOf(s, from);
    return at < 0 ? myText.length() : at + s.length();
  }

  private int nameEnd(int from) {
    int i = from;
    while (i < myText.length() && !Character.isWhitespace(myText.charAt(i)) && "<>/=\"'".indexOf(myText.charAt(i)) < 0) i++;
    return i;
  }
}
