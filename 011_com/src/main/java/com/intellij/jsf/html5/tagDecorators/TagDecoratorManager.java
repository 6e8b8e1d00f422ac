/*
 * Maps a plain HTML5 tag to the element descriptor of the JSF component that it stands for.
 * Handlers are registered once in the static initializer and only read afterwards. decorate walks
 * them in registration order and uses the first (namespace, element name) pair it gets back whose
 * namespace resolves to a TLD descriptor. The result feeds PassThroughAttrDescriptorProvider,
 * which turns that component's attributes into attributes allowed on the HTML tag.
 */
package com.intellij.jsf.html5.tagDecorators;

import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagDecoratorManager {
  /**
   * Held in an insertion-ordered set, so handlers are tried in the order they are added below.
   */
  private static final Set<TagDecoratorHandler> ourHandlers = new LinkedHashSet<TagDecoratorHandler>();

  static {
    // Four rules target the a tag. They differ only in the JSF-namespaced attribute they name, and
    // their order decides which component an anchor maps to when more than one could apply.
    ourHandlers.add(JsfHtmlDecorator.create("commandLink").tag("a").withAttribute("action", "http://xmlns.jcp.org/jsf"));
    ourHandlers.add(JsfHtmlDecorator.create("commandLink").tag("a").withAttribute("actionListener", "http://xmlns.jcp.org/jsf"));
    ourHandlers.add(JsfHtmlDecorator.create("outputLink").tag("a").withAttribute("value", "http://xmlns.jcp.org/jsf"));
    ourHandlers.add(JsfHtmlDecorator.create("link").tag("a").withAttribute("outcome", "http://xmlns.jcp.org/jsf"));

    // Entries with only a tag name carry no further condition beyond the tag itself.
    ourHandlers.add(JsfHtmlDecorator.create("body").tag("body"));
    ourHandlers.add(JsfHtmlDecorator.create("button").tag("button").withAttribute("outcome", "http://xmlns.jcp.org/jsf"));
    ourHandlers.add(JsfHtmlDecorator.create("commandButton").tag("button"));
    ourHandlers.add(JsfHtmlDecorator.create("form").tag("form"));
    ourHandlers.add(JsfHtmlDecorator.create("head").tag("head"));
    ourHandlers.add(JsfHtmlDecorator.create("graphicImage").tag("img"));
    // Input rules are keyed by the type attribute value. button, reset and submit all map to
    // commandButton, and most HTML5 text-like types share inputText.
    ourHandlers.add(JsfHtmlDecorator.create("commandButton").tag("input").withAttributeValue("type", "button"));
    ourHandlers.add(JsfHtmlDecorator.create("selectBooleanCheckbox").tag("input").withAttributeValue("type", "checkbox"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "text"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "color"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "date"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "datetime"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "datetime-local"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "email"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "month"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "number"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "range"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "search"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "time"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "url"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "week"));
    ourHandlers.add(JsfHtmlDecorator.create("inputFile").tag("input").withAttributeValue("type", "file"));
    ourHandlers.add(JsfHtmlDecorator.create("inputHidden").tag("input").withAttributeValue("type", "hidden"));
    ourHandlers.add(JsfHtmlDecorator.create("inputSecret").tag("input").withAttributeValue("type", "password"));
    ourHandlers.add(JsfHtmlDecorator.create("commandButton").tag("input").withAttributeValue("type", "reset"));
    ourHandlers.add(JsfHtmlDecorator.create("commandButton").tag("input").withAttributeValue("type", "submit"));
    // A "*" value is meant to match an input with any type not listed above. Since the set keeps
    // insertion order, the earlier handler wins when two match.
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "*"));
    ourHandlers.add(JsfHtmlDecorator.create("inputText").tag("input").withAttributeValue("type", "*"));
    ourHandlers.add(JsfHtmlDecorator.create("outputLabel").tag("label"));
    ourHandlers.add(JsfHtmlDecorator.create("outputStylesheet").tag("link"));
    ourHandlers.add(JsfHtmlDecorator.create("outputScript").tag("script"));
    // This rule sits before the plain select rule, so a select with a multiple attribute can map
    // to selectManyListbox before selectOneListbox is tried.
    ourHandlers.add(JsfHtmlDecorator.create("selectManyListbox").tag("select").withAttributeValue("multiple", "*"));
    ourHandlers.add(JsfHtmlDecorator.create("selectOneListbox").tag("select"));
    ourHandlers.add(JsfHtmlDecorator.create("inputTextArea").tag("textarea"));
  }

  @Nullable
  public static XmlElementDescriptor decorate(

    @NotNull XmlTag tag) {
    // Iterates in insertion order, so earlier registrations take priority.
    for (TagDecoratorHandler handler : ourHandlers) {
      Pair<String, String> decorate = handler.decorate(tag);
      if (decorate != null) {
        // The pair's first element is used as the namespace to look up, and the second as the
        // element name within it.
        XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(decorate.first, false);
        // When the namespace descriptor is not a TLD, the loop goes on to the next handler instead
        // of giving up.
        if (nsDescriptor instanceof TldDescriptor) {
          // Returns at once, even if the TLD has no element of that name, so later handlers are
          // not consulted.
          return ((TldDescriptor) nsDescriptor).getElementDescriptor(decorate.second);
        }
      }
    }

    // Reached when no handler matched, or every match named a namespace without a TLD descriptor.
    return null;
  }
}
