// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
  private final StringBuilder myBuilder = new StringBuilder();

  public HtmlBuilder append(String text) {
    myBuilder.append(HtmlChunk.text(text));
    return this;
  }

  public HtmlBuilder append(HtmlChunk chunk) {
    myBuilder.append(chunk);
    return this;
  }

  public HtmlBuilder br() {
    myBuilder.append("<br/>");
    return this;
  }

  public HtmlChunk wrapWith(String tag) {
    return HtmlChunk.tag(tag).child(HtmlChunk.raw(myBuilder.toString()));
  }

  @Override
  public String toString() {
    return myBuilder.toString();
  }

  public HtmlBuilder appendLink(String target, String text) {
    return append(HtmlChunk.tag("a").attr("href", target).addText(text));
  }

  public HtmlChunk wrapWithHtmlBody() {
    return HtmlChunk.tag("html").child(HtmlChunk.tag("body").child(HtmlChunk.raw(myBuilder.toString())));
  }

  public HtmlBuilder appendRaw(String html) {
    myBuilder.append(html);
    return this;
  }

  public boolean isEmpty() {
    return myBuilder.length() == 0;
  }
}
