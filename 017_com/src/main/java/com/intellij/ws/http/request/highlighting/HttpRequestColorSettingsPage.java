/*
 * Supplies the IDE's color settings page for HTTP request files: a display name, a file-type icon,
 * and a fixed list pairing localized labels with the text attribute keys of
 * HttpRequestSyntaxHighlighter. The platform runs the highlighter returned by getHighlighter over
 * getDemoText to render a preview. Changing a key's color on the page then recolors the preview
 * tokens that the highlighter maps to that key. No standalone colors and no tag-based demo regions
 * are offered, so the lexer alone decides every preview color.
 */
package com.intellij.ws.http.request.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.ws.rest.client.RestClientBundle;

import icons.RestClientIcons;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class HttpRequestColorSettingsPage implements ColorSettingsPage {

  /**
   * Built once during class initialization, so each label is resolved from the bundle at that
   * point. Each entry links one message key to one highlighter key. A new key only appears on the
   * page once it is added here, and the highlighter must also emit it for the preview to show it.
   */
  private static final AttributesDescriptor @NotNull [] ATTRS = {
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.request.port"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_PORT),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.request.parameter.name"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_PARAMETER_NAME),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.request.parameter.value"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_PARAMETER_VALUE),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.field.key"),
                             HttpRequestSyntaxHighlighter.HTTP_HEADER_FIELD_NAME),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.field.value"),
                             HttpRequestSyntaxHighlighter.HTTP_HEADER_FIELD_VALUE),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.comment"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_COMMENT),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.requests.separator"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_SEPARATOR),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.method.type"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_METHOD_TYPE),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.message.body"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_BODY),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.input.file.sign"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_INPUT_SIGN),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.input.file.path"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_INPUT_FILE),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.difference.file.sign"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_DIFFERENCE_SIGN),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.header.difference.file.path"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_DIFFERENCE_FILE),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.multipart.boundary"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_MULTIPART_BOUNDARY),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.environment.variable"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_ENVIRONMENT_VARIABLE),
    new AttributesDescriptor(RestClientBundle.message("http.request.highlighting.variable.braces"),
                             HttpRequestSyntaxHighlighter.HTTP_REQUEST_VARIABLE_BRACES)
  };

  @Override
  public @NotNull String getDisplayName() {
    // Reuses the bundle key for the HTTP request action's name, so the page title follows that
    // text.
    return RestClientBundle.message("http.request.action.name");
  }

  @Override
  public Icon getIcon() {
    return RestClientIcons.Http_requests_filetype;
  }

  @Override
  public AttributesDescriptor @NotNull [] getAttributeDescriptors() {
    // The shared static array is returned directly on every call; a new array is not built.
    return ATTRS;
  }

  @Override
  public ColorDescriptor @NotNull [] getColorDescriptors() {
    // Empty, so the page shows only the attribute entries listed in ATTRS and no color-only
    // settings.
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @Override
  public @NotNull SyntaxHighlighter getHighlighter() {
    // A new highlighter is created on each call; no highlighter state is shared between calls.
    return new HttpRequestSyntaxHighlighter();
  }

  @Override
  public @NotNull String getDemoText() {
    // The sample covers several constructs in turn: both comment styles, a request line with a
    // port, a header and a JSON body, and a ### separator carrying a comment. It then shows
    // {{...}} variables in the host and query, a < input file, and a <> difference file. Last
    // comes a multipart body whose --WebAppBoundary lines match the boundary declared in
    // Content-Type.
    return "# Line comments started with hash symbol are allowed\n" +
           "// As well as comments started with two slashes\n" +
           "POST http://127.0.0.1:8080/add-value\n" +
           "Content-Type: application/json\n\n" +
           "{\n" +
           "  \"name-key\": \"new-name\",\n" +
           "  \"content-key\": \"content\"\n" +
           "}\n\n" +
           "### Request separators can also contain comments\n" +
           "POST http://{{host}}:8080/update-value?id={{item-id}}\n" +
           "Content-Type: application/json\n\n" +
           "< ./input-file.json\n\n" +
           "###\n" +
           "GET http://example.site.com/show-value?name-key=new-name\n" +
           "From: user@example.com\n\n" +
           "<> response-output-history.200.json\n\n" +
           "###\n" +
           "POST http://127.0.0.1:8080/upload\n" +
           "Content-Type: multipart/form-data; boundary=WebAppBoundary\n\n" +
           "--WebAppBoundary\n" +
           "Content-Disposition: form-data; name=\"file\"; filename=\"inputfile.txt\"\n\n" +
           "< ./real-file-to-upload.txt\n" +
           "--WebAppBoundary\n" +
           "###\n";
  }

  @Override
  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    // Returning null means the demo text uses no markup tags, which matches the plain text above.
    return null;
  }
}
