/*
 * Formats a JavaScript node that hosts injected language content, such as a template string with
 * interpolated arguments, as one non-leaf block whose children come from an injected-language
 * block builder. The builder is customised in the constructor: among argument blocks it keeps only
 * the interpolated parts, and the block placed before an injection always gets no indent. Each
 * call to getSubBlocks asks the injection manager for the node's injections and reads the prefix
 * of the first shred and the suffix of the last. From these it picks the indent passed to the
 * builder. Wrap, alignment and the block's own indent are fixed at construction.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.formatter.common.InjectedLanguageBlockBuilder;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FormattableInjectedBlockInJS extends AbstractBlock {

  /**
   * Anonymous subclass built once per block with the settings passed to the constructor, then
   * reused by every getSubBlocks call.
   */
  private final InjectedLanguageBlockBuilder myInjectedBlockBuilder;
  private final Indent myIndent;

  public FormattableInjectedBlockInJS(@NotNull ASTNode node, @Nullable Alignment alignment, @Nullable Indent indent,
                                      @Nullable Wrap wrap, @NotNull CodeStyleSettings settings) {
    super(node, wrap, alignment);
    myIndent = indent;
    myInjectedBlockBuilder = new JSStringInterpolationInjectedLanguageBlockBuilder(settings) {

      @Override
      @NotNull
      protected List<Block> getArgumentBlocks(@NotNull List<Block> blocks) {
        // skip template string parts and backquotes, keep only the interpolated arguments
        return ContainerUtil.filter(blocks, block -> {
          // Blocks that are not AST blocks, and AST blocks with a null node, are kept, so only
          // template parts and backquotes are ever dropped.
          if (block instanceof ASTBlock) {
            final ASTNode node = ((ASTBlock)block).getNode();
            return node == null || (
              node.getElementType() != JSTokenTypes.STRING_TEMPLATE_PART &&
              node.getElementType() != JSTokenTypes.BACKQUOTE
            );
          }
          else {
            return true;
          }
        });
      }

      @Override
      public Block createBlockBeforeInjection(ASTNode node, Wrap wrap, Alignment alignment, Indent indent, TextRange textRange) {
        // The indent argument is ignored, so text before an injection never inherits the indent
        // chosen in getSubBlocks.
        return super.createBlockBeforeInjection(node, wrap, alignment, Indent.getNoneIndent(), textRange);
      }
    };
  }

  @Override
  @Nullable
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    // Returning null imposes no spacing rule of this block's own between any pair of children.
    return null;
  }

  @Override
  public boolean isLeaf() {
    return false;
  }

  @Override
  @NotNull
  public List<Block> getSubBlocks() {
    final List<Block> result = new ArrayList<>();
    final Ref<String> prefix = new Ref<String>();
    final Ref<String> suffix = new Ref<String>();
    final PsiElement psi = myNode.getPsi();
    InjectedLanguageManager.getInstance(psi.getProject())
      .enumerate(psi, (injectedPsi, places) -> {
        if (places.isEmpty()) {
          return;
        }
        prefix.set(((PsiLanguageInjectionHost.Shred)places.get(0)).getPrefix());
        suffix.set(((PsiLanguageInjectionHost.Shred)places.get(places.size() - 1)).getSuffix());
      });
    // injected content is indented only when the injection has neither prefix nor suffix
    final Indent indent = StringUtil.isEmpty(prefix.get()) && StringUtil.isEmpty(suffix.get()) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    // Builder appends the created blocks into result, using the indent chosen above for the
    // injected content.
    myInjectedBlockBuilder.addInjectedBlocks(result, myNode, myWrap, myAlignment, indent);
    return result;
  }

  @Override
  @Nullable
  public Wrap getWrap() {
    return myWrap;
  }

  @Override
  @Nullable
  public Indent getIndent() {
    return myIndent;
  }

  /**
   * Builds children by the same path as getSubBlocks.
   */
  protected List<Block> buildChildren() {
    return getSubBlocks();
  }
}
