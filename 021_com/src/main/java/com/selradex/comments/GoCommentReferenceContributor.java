/*
 * Attaches references to single words and dotted word chains inside comments of Go files, so
 * identifiers named in a doc comment can resolve to code. The contributor registers a provider for
 * every PsiComment in a GoFile. The provider finds the element the comment documents and accepts
 * it only if that element is a top-level declaration, or a method spec or field inside a top-level
 * type. It then tokenizes the comment text and asks a per-file resolver whether each word or chain
 * resolves. The commented element found for a run of comments is cached per file, so later
 * comments of the same run skip the search, and a registry flag gates the whole feature.
 */
package com.selradex.comments;

import com.selradex.documentation.GoDocUtil;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommentReferenceContributor extends PsiReferenceContributor {
  /**
   * Length of the comment opener stripped before parsing; parser token ranges are shifted right by
   * this amount to become offsets within the whole comment.
   */
  private static final int COMMENT_PREFIX_LENGTH = 2;
  /**
   * Key for a per-file cached, mutable holder of the last computed comment run and the element it
   * documents.
   */
  private static final Key<CachedValue<Ref<CommentedElementInfo>>> COMMENTED_ELEMENT = Key.create("go.commented.element");

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PsiComment.class).inFile(PlatformPatterns.psiElement(GoFile.class)), new GoCommentReferenceProvider());
  }

  /**
   * Method specs and field declarations qualify when their enclosing type spec is top level; any
   * other element, including null, is passed straight to the top-level check.
   */
  private static boolean shouldAddReferencesForCommentedElement(@Nullable PsiElement commentedElement) {
    if (commentedElement instanceof GoMethodSpec || commentedElement instanceof GoFieldDeclaration) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(commentedElement, GoTypeSpec.class);
      return GoPsiUtil.isTopLevelDeclaration(typeSpec);
    }
    return GoPsiUtil.isTopLevelDeclaration(commentedElement);
  }

  @Nullable
  private static PsiElement findCommentedElement(@NotNull final GoFile file, @NotNull final PsiComment comment) {
    // The cached value is an initially empty Ref that depends on the file, so any change to the
    // file discards it.
    Ref<CommentedElementInfo> cached = CachedValuesManager.getCachedValue(file, COMMENTED_ELEMENT,
                                                      () -> CachedValueProvider.Result.create(Ref.create(), file));
    CommentedElementInfo info = cached.get();
    // Cache hit when this comment lies inside the last scanned run, such as the second line of a
    // three-line doc comment after the first line was processed.
    if (info != null && info.contains(comment)) {
      return info.getCommentedElement();
    }

    Ref<PsiComment> lastVisitedCommentRef = Ref.create();
    // The ref receives the comment whose end offset closes the cached range.
    PsiElement commentedElement = GoDocUtil.findCommentedElement(comment, lastVisitedCommentRef);

    PsiComment lastVisitedComment = lastVisitedCommentRef.get();
    // If no comment was recorded, the cache is left as it was and the search repeats on the next
    // call.
    if (lastVisitedComment != null) {
      // The range runs from this comment's start to the last visited comment's end; for a comment
      // at 10..20 and a last visited one at 21..40 it is 10..40, covering both.
      TextRange commentsRange = TextRange.create(comment.getTextRange().getStartOffset(), lastVisitedComment.getTextRange().getEndOffset());
      cached.set(new CommentedElementInfo(commentsRange, commentedElement));
    }

    return commentedElement;
  }

  /**
   * Text range of one comment run paired with the element it documents, which may be null.
   */
  private static final class CommentedElementInfo {
    private final TextRange myCommentsRange;
    private final PsiElement myCommentedElement;

    private CommentedElementInfo(@NotNull TextRange commentsRange, @Nullable PsiElement commentedElement) {
      myCommentsRange = commentsRange;
      myCommentedElement = commentedElement;
    }

    boolean contains(@NotNull PsiComment comment) {
      return myCommentsRange.contains(comment.getTextRange());
    }

    @Nullable
    private PsiElement getCommentedElement() {
      return myCommentedElement;
    }
  }

  public static final class GoCommentReferenceProvider extends PsiReferenceProvider {
    @Override
    public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      return getReferences(element, context);
    }

    /**
     * Also called directly by the highlighting pass, which builds no reference through the
     * reference service.
     */
    public static PsiReference @NotNull [] getReferences(@NotNull PsiElement element,
                                                         @NotNull ProcessingContext context) {
      if (!Registry.is("go.comment.references.enabled")) {
        return PsiReference.EMPTY_ARRAY;
      }

      PsiComment comment = ObjectUtils.tryCast(element, PsiComment.class);
      if (comment == null) {
        return PsiReference.EMPTY_ARRAY;
      }

      GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
      if (file == null) {
        return PsiReference.EMPTY_ARRAY;
      }

      List<PsiReference> result = new ArrayList<>();

      PsiElement commentedElement = findCommentedElement(file, comment);
      // Comments not attached to a qualifying declaration get no references.
      if (!shouldAddReferencesForCommentedElement(commentedElement)) {
        return PsiReference.EMPTY_ARRAY;
      }

      GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver(file);
      if (resolver == null) {
        return PsiReference.EMPTY_ARRAY;
      }
      GoCommentReferenceResolveContext resolveContext = GoCommentReferenceResolver.createResolveContext(commentedElement);

      String commentText = element.getText();
      commentText = commentText.substring(COMMENT_PREFIX_LENGTH);
      GoCommentParser parser = new GoCommentParser(commentText);
      GoCommentToken token;
      GoCommentToken prevToken = null;
      while ((token = parser.getNext()) != null) {
        // note: commentText does not include "//" or "/*" prefix
        TextRange tokenRangeInWholeComment = token.getRange().shiftRight(COMMENT_PREFIX_LENGTH);
        switch (token.getType()) {
          case WORD: {
            // A word gets a reference only when the previous token forms a strong boundary and the
            // resolver finds a target for the word's text.
            if (parser.isStrongWordBoundary(prevToken) &&
                resolver.resolveWord(resolveContext, token.getRange().substring(commentText)) != null) {
              result.add(new GoCommentWordReference(comment, tokenRangeInWholeComment));
            }
            break;
          }
          case WORD_CHAIN: {
            assert token instanceof GoWordChainCommentToken;
            List<TextRange> wordRanges = ((GoWordChainCommentToken)token).getWordRanges();
            List<PsiElement> elements = resolver.resolveWordChain(resolveContext, commentText, token.getRange(), wordRanges);
            // The resolver must give one entry per word; an empty or mismatched result drops the
            // whole chain.
            if (elements.isEmpty() || elements.size() != wordRanges.size()) {
              break;
            }
            for (int i = 0; i < wordRanges.size(); i++) {
              // Null entries are words that did not resolve and get no reference; each resolved
              // word's reference carries the full chain range and its index, so a chain of two
              // words that both resolve yields references with indices 0 and 1.
              if (elements.get(i) != null) {
                TextRange wordRangeInChain = wordRanges.get(i);

                // shift word range to token range to have a range relative to the parent comment
                TextRange wordRangeInComment = wordRangeInChain.shiftRight(tokenRangeInWholeComment.getStartOffset());
                result.add(new GoCommentWordChainReference(comment, wordRangeInComment, tokenRangeInWholeComment, i));
              }
            }
            break;
          }
        }
        // Every token becomes the previous one, including words that did not resolve, because the
        // boundary check looks at the raw token sequence.
        prevToken = token;
      }
      return result.toArray(PsiReference.EMPTY_ARRAY);
    }
  }
}
