// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HtmlChunk {
  private final String myTag;
  private final String myText;
  private final Map<String, String> myAttributes = new LinkedHashMap<>();
  private final List<HtmlChunk> myChildren = new ArrayList<>();

  private HtmlChunk(String tag, String text) {
    myTag = tag;
    myText = text;
  }

  public static Element tag(String tag) {
    return new Element(tag);
  }

  public static Element html() {
    return tag("html");
  }

  public static Element head() {
    return tag("head");
  }

  public static Element body() {
    return tag("body");
  }

  public static Element div() {
    return new Element("div");
  }

  public static HtmlChunk span() {
    return tag("span");
  }

  public static HtmlChunk span(String style) {
    return tag("span").attr("style", style);
  }

  public HtmlChunk children(HtmlChunk... chunks) {
    return children(java.util.Arrays.asList(chunks));
  }

  public static HtmlChunk div(String style) {
    return tag("div").attr("style", style);
  }

  /** Nothing: it adds no text. */
  public static HtmlChunk empty() {
    return new HtmlChunk(null, "");
  }

  public static HtmlChunk text(String text) {
    return new HtmlChunk(null, text);
  }

  public static HtmlChunk raw(String html) {
    HtmlChunk chunk = new HtmlChunk(null, null);
    chunk.myChildren.add(new HtmlChunk("", html));
    return chunk;
  }

  public HtmlChunk attr(String name, String value) {
    myAttributes.put(name, value);
    return this;
  }

  public static HtmlChunk font(String color) {
    return tag("font").attr("color", color);
  }

  public static HtmlChunk link(String target, String text) {
    return tag("a").attr("href", target).addText(text);
  }

  public HtmlChunk addText(String text) {
    myChildren.add(text(text));
    return this;
  }

  public HtmlChunk child(HtmlChunk chunk) {
    myChildren.add(chunk);
    return this;
  }

  @Override
  public String toString() {
    if ("".equals(myTag)) return myText;
    if (myTag == null && myText != null) return myText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    StringBuilder sb = new StringBuilder();
    if (myTag != null) {
      sb.append('<').append(myTag);
      myAttributes.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(v).append('"'));
      sb.append('>');
    }
    for (HtmlChunk child : myChildren) sb.append(child);
    if (myTag != null) sb.append("</").append(myTag).append('>');
    return sb.toString();
  }

  /** A paragraph break. */
  public static HtmlChunk p() {
    return tag("p");
  }

  /** A line break. */
  public static HtmlChunk br() {
    return raw("<br>");
  }

  public static HtmlChunk ul() {
    return tag("ul");
  }

  public HtmlChunk children(List<? extends HtmlChunk> chunks) {
    myChildren.addAll(chunks);
    return this;
  }

  public HtmlChunk wrapWith(String tag) {
    return tag(tag).child(this);
  }

  public HtmlChunk bold() {
    return wrapWith("b");
  }

  public HtmlChunk strikethrough() {
    return wrapWith("s");
  }

  /** Non-breaking spaces. */
  public static HtmlChunk nbsp(int count) {
    return raw("&nbsp;".repeat(count));
  }

  /** A chunk with a tag, whose children are added to it. */
  public static class Element extends HtmlChunk {
    private Element(String tag) {
      super(tag, null);
    }

    @Override
    public Element child(HtmlChunk chunk) {
      super.child(chunk);
      return this;
    }

    @Override
    public Element attr(String name, String value) {
      super.attr(name, value);
      return this;
    }

    public Element attr(String name, int value) {
      return attr(name, String.valueOf(value));
    }

    public Element style(String style) {
      return attr("style", style);
    }

    public Element addRaw(String html) {
      return child(raw(html));
    }
  }
}
