/*
 * Supplies basic code completion for HTTP request files: header names and values, HTTP methods,
 * dynamic and environment variables, message text, and doc comment tags. The constructor binds
 * each provider to a caret pattern. Before any provider runs, beforeCompletion moves the
 * replacement offset so that an accepted item overwrites the rest of the token under the caret,
 * not only the part typed before it. The header providers merge a built-in dictionary at priority
 * 200 with project index results at priority 100, and a case-insensitive set drops index entries
 * the dictionary already supplied.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.microservices.http.HttpHeaderDocumentation;
import com.intellij.microservices.http.HttpHeadersDictionary;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.documentation.comments.HttpDocComment;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentElementTypes;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTagDescriptor;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTags;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocCommentTag;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldName;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpScheme;
import com.intellij.ws.http.request.psi.HttpVariable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestCompletionContributor extends CompletionContributor {

  /**
   * Token types that can sit just before the caret while a name is being typed.
   * getReplacedIdentifier checks the token ending at the caret against this set, so that token
   * becomes the one whose end bounds the replacement.
   */
  private static final TokenSet IDENTIFIER_PREDECESSOR =
    TokenSet.create(HttpRequestElementTypes.IDENTIFIER, HttpRequestElementTypes.LBRACES, HttpRequestElementTypes.DYNAMIC_SIGN,
                    HttpDocCommentElementTypes.UNKNOWN);
  /**
   * HttpMethodsProvider offers these in this order, all at the same priority of 100.
   */
  private static final List<String> HTTP_METHODS = ContainerUtil.newArrayList("GET", "HEAD", "POST", "PUT", "DELETE", "CONNECT", "PATCH", "OPTIONS", "TRACE");

  public HttpRequestCompletionContributor() {
    // Header name and value providers match any leaf under the name or value element. The method
    // provider matches only HOST_VALUE tokens inside a host, and it also checks that the token
    // starts the request.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withParent(HttpHeaderFieldName.class), new HttpHeaderFieldNamesProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withParent(HttpHeaderFieldValue.class), new HttpHeaderFieldValuesProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HttpRequestElementTypes.HOST_VALUE).withParent(HttpHost.class), new HttpMethodsProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HttpRequestElementTypes.IDENTIFIER).withParent(HttpDynamicVariable.class), HttpVariableCompletionProvider.getProvider(HttpVariableCompletionProvider.ProviderType.DYNAMIC_VARIABLE));
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HttpRequestElementTypes.IDENTIFIER).withParent(HttpVariable.class), HttpVariableCompletionProvider.getProvider(HttpVariableCompletionProvider.ProviderType.ENVIRONMENT_VARIABLE));
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HttpRequestElementTypes.MESSAGE_TEXT), new HttpVariableInMessageBodyCompletionProvider());

    // Doc comment tags are offered both on an UNKNOWN token inside a tag and on plain comment text
    // directly under a comment, so the two patterns are joined with or.
    final PsiElementPattern.Capture<PsiElement> inTag =
      PlatformPatterns.psiElement(HttpDocCommentElementTypes.UNKNOWN).withParent(HttpDocCommentTag.class);
    final PsiElementPattern.Capture<PsiElement> inComment =
      PlatformPatterns.psiElement(HttpDocCommentElementTypes.COMMENT_TEXT).withParent(HttpDocComment.class);
    extend(CompletionType.BASIC, StandardPatterns.or(inComment, inTag), new HttpDocCommentsCompletionProvider());
  }

  /**
   * A field value is cut at the next comma, and other elements are cut at their own end. A request
   * target is extended past the scheme, separator and host when the scheme ends at the caret.
   * Without these offsets, accepting an item would leave the old tail of the token after the
   * inserted text.
   */
  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    super.beforeCompletion(context);
    PsiElement psiElement = context.getFile().findElementAt(context.getStartOffset());
    if (psiElement != null && HttpRequestPsiUtils.isOfType(psiElement, HttpRequestElementTypes.FIELD_VALUE)) {
      int startOffset = psiElement.getTextRange().getStartOffset();
      // The comma search starts at the caret's position inside the value, so only the current
      // comma-separated item is replaced. For the value "gzip, deflate" starting at 100 with the
      // caret at 102, indexOf from 2 finds 4, and the offset becomes 104. That replaces "zip" and
      // keeps ", deflate". With no comma after the caret, everything up to the value end is
      // replaced.
      int separator = psiElement.getText().indexOf(",", context.getStartOffset() - startOffset);
      context.setReplacementOffset(separator < 0 ? psiElement.getTextRange().getEndOffset() : startOffset + separator);
    }
    else {
      PsiElement parent = (psiElement != null ? psiElement.getParent() : null);
      // These checks do not exclude the branch below. For a scheme, header name or host parent,
      // getReplacedIdentifier still runs, and a non-null result overrides the offset set here.
      if (parent instanceof HttpScheme) {
        context.setReplacementOffset(getSchemeReplacementOffset(parent));
      }
      if (parent instanceof HttpHeaderFieldName || parent instanceof HttpHost) {
        context.setReplacementOffset(parent.getTextRange().getEndOffset());
      }

      // A request target is replaced up to its end, unless the character just before
      // the caret belongs to a scheme; then the scheme rule below takes over and the end is pushed
      // past the separator and host.
      if (parent instanceof HttpRequestTarget) {
        context.setReplacementOffset(parent.getTextRange().getEndOffset());
        if (context.getStartOffset() > 0) {
          PsiElement previousElement = context.getFile().findElementAt(context.getStartOffset() - 1);
          PsiElement previousElementParent = (previousElement != null ? previousElement.getParent() : null);
          if (previousElementParent instanceof HttpScheme) {
            context.setReplacementOffset(getSchemeReplacementOffset(previousElementParent));
          }
        }
      }
      else {
        PsiElement toReplace = getReplacedIdentifier(context, psiElement, parent);
        if (toReplace != null) {
          context.setReplacementOffset(toReplace.getTextRange().getEndOffset());
        }
      }
    }
  }

  private static int getSchemeReplacementOffset(@NotNull PsiElement scheme) {
    PsiElement possibleSeparator = scheme.getNextSibling();
    if (possibleSeparator != null && HttpRequestPsiUtils.isOfType(possibleSeparator, HttpRequestElementTypes.SCHEME_SEPARATOR)) {
      PsiElement possibleHost = possibleSeparator.getNextSibling();
      if (possibleHost != null && HttpRequestPsiUtils.isOfType(possibleHost, HttpRequestElementTypes.HOST)) {
        return possibleHost.getTextRange().getEndOffset();
      }
      else {
        return possibleSeparator.getTextRange().getEndOffset();
      }
    }
    return scheme.getTextRange().getEndOffset();
  }

  /**
   * Checks run in order, and the first match wins. A variable parent gives its name identifier, or
   * falls back to the first child. A dynamic variable parent gives its name, or falls back to the
   * child after the first. After those, the caret token counts if it is an identifier or dynamic
   * sign, and then the token just before the caret counts if it is in IDENTIFIER_PREDECESSOR. A
   * null result leaves the replacement offset unchanged.
   */
  @Nullable
  private static PsiElement getReplacedIdentifier(@NotNull CompletionInitializationContext context, @Nullable PsiElement element,
                                                  @Nullable PsiElement parent) {
    if (parent instanceof HttpVariable) {
      PsiElement toReplace = ((HttpVariable)parent).getNameIdentifier();
      return toReplace != null ? toReplace : parent.getFirstChild();
    }
    if (parent instanceof HttpDynamicVariable) {
      PsiElement toReplace = ((HttpDynamicVariable)parent).getNameIdentifier();
      return toReplace != null ? toReplace : parent.getFirstChild().getNextSibling();
    }
    if (element != null && HttpRequestPsiUtils.isOfTypes(element, TokenSet.create(HttpRequestElementTypes.IDENTIFIER,
                                                                                 HttpRequestElementTypes.DYNAMIC_SIGN))) {
      return element;
    }
    // The token at the caret may not be a name, for example when the caret sits right after one.
    // So the token ending at the caret is checked too, and the guard keeps offset minus one from
    // going below zero.
    if (context.getStartOffset() > 0) {
      PsiElement prevElement = context.getFile().findElementAt(context.getStartOffset() - 1);
      if (prevElement != null && HttpRequestPsiUtils.isOfTypes(prevElement, IDENTIFIER_PREDECESSOR)) {
        return prevElement;
      }
    }
    return null;
  }

  /**
   * True only when the caret token begins at the same offset as its enclosing request, meaning it
   * is the request's first token. Returns false when the caret is outside any request.
   */
  private static boolean isRequestStart(@NotNull CompletionParameters parameters) {
    HttpRequest request = PsiTreeUtil.getParentOfType(parameters.getPosition(), HttpRequest.class);
    return request != null &&
           request.getTextRange().getStartOffset() == parameters.getPosition().getTextRange().getStartOffset();
  }

  /**
   * The prefix is the original file's text from the element's start up to the caret. The original
   * file is used because the completion copy holds inserted dummy text at the caret, while text
   * before the caret has the same offsets in both. For an element starting at 40 with the caret at
   * 43, the prefix is those three characters. When the element does not start before the caret,
   * the result set is returned unchanged.
   */
  @NotNull
  private static CompletionResultSet updatePrefixMatcherByElement(@NotNull CompletionParameters parameters,
                                                                  @NotNull CompletionResultSet result,
                                                                  @NotNull PsiElement element) {
    int startOffset = element.getTextRange().getStartOffset();
    int endOffset = parameters.getOffset();
    if (startOffset < endOffset) {
      result = result.withPrefixMatcher(parameters.getOriginalFile().getText().substring(startOffset, endOffset));
    }
    return result;
  }

  private static class HttpHeaderFieldNamesProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // Names are case-insensitive, so an index entry such as "content-type" is skipped when the
      // dictionary already gave "Content-Type". Dictionary entries that are deprecated are shown
      // struck out.
      Set<String> alreadyAdded = CollectionFactory.createCaseInsensitiveStringSet();
      for (HttpHeaderDocumentation header : HttpHeadersDictionary.getHeaders().values()) {
        result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(header, header.getName())
                                                                  .withStrikeoutness(header.isDeprecated())
                                                                  .withInsertHandler(HttpSuffixInsertHandler.FIELD_SEPARATOR), 200.0));
        alreadyAdded.add(header.getName());
      }

      Project project = parameters.getOriginalFile().getProject();

      // getOriginalOrSelf maps the position in the completion copy back to the real file. The
      // enclosing header's name, or an empty string when there is none, is then passed to the
      // index query.
      HttpHeaderField currentHeader = PsiTreeUtil.getParentOfType(CompletionUtil.getOriginalOrSelf(parameters.getPosition()), HttpHeaderField.class);
      String currentHeaderValue = currentHeader != null ? currentHeader.getName() : "";

      for (String header : HttpRequestHeaderIndex.getAllHeaders(project, currentHeaderValue)) {
        if (alreadyAdded.contains(header)) {
          continue;
        }
        result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(header, header)
                                                                  .withInsertHandler(HttpSuffixInsertHandler.FIELD_SEPARATOR), 100.0));
      }
    }
  }

  private static class HttpDocCommentsCompletionProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // Tags are offered only when the comment attaches to a request, as decided by
      // hasCorrespondingRequest.
      PsiElement element = parameters.getPosition();
      HttpDocComment comment = getParentComment(element);
      if (comment == null || !hasCorrespondingRequest(comment)) {
        return;
      }

      // Inside a tag, the prefix is rebuilt from the token start so the whole typed tag text is
      // matched. For plain comment text, the default prefix is kept.
      if (HttpRequestPsiUtils.isOfType(element, HttpDocCommentElementTypes.UNKNOWN)) {
        result = updatePrefixMatcherByElement(parameters, result, element);
      }

      for (HttpDocCommentTagDescriptor tag : HttpDocCommentTags.TAGS) {
        result.addElement(LookupElementBuilder.create(tag, tag.getText()));
      }
    }

    @Nullable
    private static HttpDocComment getParentComment(@NotNull PsiElement element) {
      // The caret token may sit directly under the comment, as with comment text, or one level
      // lower inside a tag. So the parent and the grandparent are both checked.
      PsiElement parent = element.getParent();
      if (!(parent instanceof HttpDocComment)) {
        parent = parent.getParent();
      }
      return parent instanceof HttpDocComment ? (HttpDocComment)parent : null;
    }

    /**
     * Returns true when the next non-whitespace sibling is a request, or when a request block
     * follows whose first child is a request. Otherwise it returns true only when nothing precedes
     * the comment or the preceding element ends with a request separator. That separator may be
     * the previous sibling itself or the last child of a preceding block.
     */
    private static boolean hasCorrespondingRequest(@NotNull PsiElement comment) {
      PsiElement next = HttpRequestPsiUtils.getNextSiblingIgnoreWhitespace(comment, true);
      if (next instanceof HttpRequestBlock) {
        next = next.getFirstChild();
      }
      if (next instanceof HttpRequest) {
        return true;
      }

      PsiElement prev = HttpRequestPsiUtils.getPrevSiblingIgnoreWhitespace(comment);
      if (prev instanceof HttpRequestBlock) {
        prev = prev.getLastChild();
      }

      return (prev == null || HttpRequestPsiUtils.isOfType(prev, HttpRequestElementTypes.REQUEST_SEPARATOR));
    }
  }

  private static class HttpHeaderFieldValuesProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      HttpHeaderField header = PsiTreeUtil.getParentOfType(CompletionUtil.getOriginalOrSelf(parameters.getPosition()), HttpHeaderField.class);
      String headerName = header != null ? header.getName() : null;
      // With a missing or empty header name, nothing is offered at all.
      if (StringUtil.isNotEmpty(headerName)) {
        Set<String> alreadyAdded = CollectionFactory.createCaseInsensitiveStringSet();
        // Values are added in three groups. Dictionary values come first at priority 200, then
        // index values at 100 without case-insensitive duplicates, then option names with no
        // priority and the HEADER_OPTION insert handler.
        for (String value : HttpHeadersDictionary.getHeaderValues(header.getProject(), headerName)) {
          alreadyAdded.add(value);
          result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(value), 200.0));
        }

        // The header's current value is read with an empty substitutor and passed to the index
        // query together with the name.
        String currentHeaderValue = header.getValue(HttpRequestVariableSubstitutor.empty());
        for (String value : HttpRequestHeaderIndex.getAllHeaderValues(header.getProject(), headerName, currentHeaderValue)) {
          if (alreadyAdded.contains(value)) {
            continue;
          }
          result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(value), 100.0));
        }

        for (String option : HttpHeadersDictionary.getHeaderOptionNames(headerName)) {
          result.addElement(LookupElementBuilder.create(option).withInsertHandler(HttpSuffixInsertHandler.HEADER_OPTION));
        }
      }
    }
  }

  private static class HttpMethodsProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // Methods are offered only at the start of a request. AddSpaceInsertHandler puts a space
      // after the accepted method.
      if (isRequestStart(parameters)) {
        for (String header : HTTP_METHODS) {
          result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(header)
                                                                    .withBoldness(true)
                                                                    .withInsertHandler(AddSpaceInsertHandler.INSTANCE), 100.0));
        }
      }
    }
  }
}
