/*
 * Declares one IElementType per composite node and per token of the request language, each bound
 * to HttpRequestLanguage.INSTANCE and created once when the interface is initialized, so code
 * compares them with ==. Factory turns a parsed node into its PSI class by that comparison, and a
 * type with no branch becomes a plain HttpRequestCompositeElementImpl. The token types also feed
 * HttpRequestTokenTypeSets and child lookups in the impl classes, such as the IDENTIFIER search
 * for a dynamic variable's name.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestLanguage;
import com.intellij.ws.http.request.psi.impl.*;

/**
 * The element and token types of HTTP request files: the composite types first, then the tokens that
 * HttpRequestFileLexer makes.
 */
public interface HttpRequestElementTypes {
  /**
   * The first constructor argument is the debug name that toString returns. A new composite type
   * needs its own branch in Factory to get a specific PSI class; without one its nodes fall back
   * to HttpRequestCompositeElementImpl.
   */
  IElementType REQUEST_BLOCK = new IElementType("REQUEST_BLOCK", HttpRequestLanguage.INSTANCE);
  IElementType REQUEST = new IElementType("REQUEST", HttpRequestLanguage.INSTANCE);
  /**
   * Factory maps it to HttpRequestMessagesGroupImpl; it is checked later there than it is declared
   * here, which does not matter because each check compares against a distinct instance.
   */
  IElementType REQUEST_MESSAGES_GROUP = new IElementType("REQUEST_MESSAGES_GROUP", HttpRequestLanguage.INSTANCE);
  IElementType MESSAGE_BODY = new IElementType("MESSAGE_BODY", HttpRequestLanguage.INSTANCE);
  IElementType METHOD = new IElementType("METHOD", HttpRequestLanguage.INSTANCE);
  IElementType REQUEST_TARGET = new IElementType("REQUEST_TARGET", HttpRequestLanguage.INSTANCE);
  IElementType HTTP_SCHEME = new IElementType("HTTP_SCHEME", HttpRequestLanguage.INSTANCE);
  IElementType HOST = new IElementType("HOST", HttpRequestLanguage.INSTANCE);
  IElementType PORT = new IElementType("PORT", HttpRequestLanguage.INSTANCE);
  IElementType PATH_ABSOLUTE = new IElementType("PATH_ABSOLUTE", HttpRequestLanguage.INSTANCE);
  /**
   * Factory has no branch for QUERY, so a query node becomes a plain
   * HttpRequestCompositeElementImpl; substitute still walks into it and replaces variables among
   * its children.
   */
  IElementType QUERY = new IElementType("QUERY", HttpRequestLanguage.INSTANCE);
  IElementType HEADER_FIELD = new IElementType("HEADER_FIELD", HttpRequestLanguage.INSTANCE);
  IElementType HEADER_FIELD_NAME = new IElementType("HEADER_FIELD_NAME", HttpRequestLanguage.INSTANCE);
  IElementType HEADER_FIELD_VALUE = new IElementType("HEADER_FIELD_VALUE", HttpRequestLanguage.INSTANCE);
  IElementType MULTIPART_MESSAGE = new IElementType("MULTIPART_MESSAGE", HttpRequestLanguage.INSTANCE);
  IElementType MULTIPART_FIELD = new IElementType("MULTIPART_FIELD", HttpRequestLanguage.INSTANCE);
  IElementType INPUT_FILE = new IElementType("INPUT_FILE", HttpRequestLanguage.INSTANCE);
  IElementType FILE_PATH = new IElementType("FILE_PATH", HttpRequestLanguage.INSTANCE);
  IElementType DIFFERENCE_FILE = new IElementType("DIFFERENCE_FILE", HttpRequestLanguage.INSTANCE);
  IElementType RESPONSE_HANDLER = new IElementType("RESPONSE_HANDLER", HttpRequestLanguage.INSTANCE);
  IElementType RESPONSE_SCRIPT = new IElementType("RESPONSE_SCRIPT", HttpRequestLanguage.INSTANCE);
  IElementType SCRIPT_BODY = new IElementType("SCRIPT_BODY", HttpRequestLanguage.INSTANCE);
  /**
   * Factory makes these HttpVariableImpl; substitute replaces HttpVariable elements with the value
   * the substitutor gives for their name.
   */
  IElementType VARIABLE = new IElementType("VARIABLE", HttpRequestLanguage.INSTANCE);
  /**
   * Its HttpDynamicVariableImpl finds the name through an IDENTIFIER child, and substitute asks
   * HttpClientDynamicVariables for a value under that name.
   */
  IElementType DYNAMIC_VARIABLE = new IElementType("DYNAMIC_VARIABLE", HttpRequestLanguage.INSTANCE);
  /**
   * REQUEST_SEPARATOR and FIELD_VALUE also lack Factory branches and get the generic element
   * class.
   */
  IElementType REQUEST_SEPARATOR = new IElementType("REQUEST_SEPARATOR", HttpRequestLanguage.INSTANCE);
  IElementType FIELD_VALUE = new IElementType("FIELD_VALUE", HttpRequestLanguage.INSTANCE);

  /**
   * Token types start here; LINE_COMMENT is the only member of HttpRequestTokenTypeSets.COMMENTS.
   */
  IElementType LINE_COMMENT = new IElementType("LINE_COMMENT", HttpRequestLanguage.INSTANCE);
  IElementType REQUEST_METHOD = new IElementType("REQUEST_METHOD", HttpRequestLanguage.INSTANCE);
  IElementType SCHEME = new IElementType("SCHEME", HttpRequestLanguage.INSTANCE);
  IElementType SCHEME_SEPARATOR = new IElementType("SCHEME_SEPARATOR", HttpRequestLanguage.INSTANCE);
  IElementType HOST_VALUE = new IElementType("HOST_VALUE", HttpRequestLanguage.INSTANCE);
  IElementType COLON = new IElementType("COLON", HttpRequestLanguage.INSTANCE);
  IElementType PORT_SEGMENT = new IElementType("PORT_SEGMENT", HttpRequestLanguage.INSTANCE);
  IElementType SLASH = new IElementType("SLASH", HttpRequestLanguage.INSTANCE);
  IElementType SEGMENT = new IElementType("SEGMENT", HttpRequestLanguage.INSTANCE);
  IElementType QUESTION = new IElementType("QUESTION", HttpRequestLanguage.INSTANCE);
  IElementType QUERY_NAME = new IElementType("QUERY_NAME", HttpRequestLanguage.INSTANCE);
  IElementType EQUALS = new IElementType("EQUALS", HttpRequestLanguage.INSTANCE);
  IElementType QUERY_VALUE = new IElementType("QUERY_VALUE", HttpRequestLanguage.INSTANCE);
  IElementType AMPERSAND = new IElementType("AMPERSAND", HttpRequestLanguage.INSTANCE);
  IElementType HTTP_VERSION = new IElementType("HTTP_VERSION", HttpRequestLanguage.INSTANCE);
  IElementType SEMICOLON = new IElementType("SEMICOLON", HttpRequestLanguage.INSTANCE);
  IElementType FIELD_NAME = new IElementType("FIELD_NAME", HttpRequestLanguage.INSTANCE);
  IElementType LBRACES = new IElementType("LBRACES", HttpRequestLanguage.INSTANCE);
  IElementType RBRACES = new IElementType("RBRACES", HttpRequestLanguage.INSTANCE);
  /**
   * HttpDynamicVariableImpl.getNameIdentifier searches for this type among its children to find
   * the variable's name.
   */
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", HttpRequestLanguage.INSTANCE);
  /**
   * Unlike the other constants, its debug name is "$" rather than the field name, so toString
   * shows "$" for this token.
   */
  IElementType DYNAMIC_SIGN = new IElementType("$", HttpRequestLanguage.INSTANCE);
  IElementType MESSAGE_TEXT = new IElementType("MESSAGE_TEXT", HttpRequestLanguage.INSTANCE);
  IElementType MESSAGE_BOUNDARY = new IElementType("MESSAGE_BOUNDARY", HttpRequestLanguage.INSTANCE);
  IElementType INPUT_FILE_SIGN = new IElementType("INPUT_FILE_SIGN", HttpRequestLanguage.INSTANCE);
  IElementType INPUT_FILE_PATH = new IElementType("INPUT_FILE_PATH", HttpRequestLanguage.INSTANCE);
  IElementType DIFFERENCE_FILE_SIGN = new IElementType("DIFFERENCE_FILE_SIGN", HttpRequestLanguage.INSTANCE);
  IElementType DIFFERENCE_FILE_PATH = new IElementType("DIFFERENCE_FILE_PATH", HttpRequestLanguage.INSTANCE);
  IElementType RESPONSE_HANDLER_SIGN = new IElementType("RESPONSE_HANDLER_SIGN", HttpRequestLanguage.INSTANCE);
  IElementType RESPONSE_HANDLER_PATH = new IElementType("RESPONSE_HANDLER_PATH", HttpRequestLanguage.INSTANCE);
  IElementType SCRIPT_START = new IElementType("SCRIPT_START", HttpRequestLanguage.INSTANCE);
  IElementType SCRIPT_TEXT = new IElementType("SCRIPT_TEXT", HttpRequestLanguage.INSTANCE);
  IElementType SCRIPT_END = new IElementType("SCRIPT_END", HttpRequestLanguage.INSTANCE);

  /**
   * Makes the element of each composite type that HttpRequestFileParser builds.
   */
  final class Factory {
    /**
     * Not instantiable; createElement is its only entry point.
     */
    private Factory() {
    }

    /**
     * Compares the node's type against each composite constant in turn with == and returns at the
     * first match, wrapping the given node. For example, a HEADER_FIELD node yields
     * HttpHeaderFieldImpl, whose getName and getValue then read that node's children.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      if (type == REQUEST_BLOCK) return new HttpRequestBlockImpl(node);
      if (type == REQUEST) return new HttpRequestImpl(node);
      if (type == METHOD) return new HttpMethodImpl(node);
      if (type == REQUEST_TARGET) return new HttpRequestTargetImpl(node);
      if (type == HTTP_SCHEME) return new HttpSchemeImpl(node);
      if (type == HOST) return new HttpHostImpl(node);
      if (type == PORT) return new HttpPortImpl(node);
      if (type == PATH_ABSOLUTE) return new HttpPathAbsoluteImpl(node);
      if (type == HEADER_FIELD) return new HttpHeaderFieldImpl(node);
      if (type == HEADER_FIELD_NAME) return new HttpHeaderFieldNameImpl(node);
      if (type == HEADER_FIELD_VALUE) return new HttpHeaderFieldValueImpl(node);
      if (type == REQUEST_MESSAGES_GROUP) return new HttpRequestMessagesGroupImpl(node);
      if (type == MESSAGE_BODY) return new HttpMessageBodyImpl(node);
      if (type == INPUT_FILE) return new HttpInputFileImpl(node);
      if (type == FILE_PATH) return new HttpFilePathImpl(node);
      if (type == DIFFERENCE_FILE) return new HttpDifferenceFileImpl(node);
      if (type == MULTIPART_MESSAGE) return new HttpMultipartMessageImpl(node);
      if (type == MULTIPART_FIELD) return new HttpMultipartFieldImpl(node);
      if (type == RESPONSE_HANDLER) return new HttpResponseHandlerImpl(node);
      if (type == RESPONSE_SCRIPT) return new HttpResponseScriptImpl(node);
      if (type == SCRIPT_BODY) return new HttpScriptBodyImpl(node);
      if (type == VARIABLE) return new HttpVariableImpl(node);
      if (type == DYNAMIC_VARIABLE) return new HttpDynamicVariableImpl(node);
      // Reached for QUERY, REQUEST_SEPARATOR, FIELD_VALUE and any other type without a branch, so
      // the caller always gets an element rather than null.
      return new HttpRequestCompositeElementImpl(node);
    }
  }
}
