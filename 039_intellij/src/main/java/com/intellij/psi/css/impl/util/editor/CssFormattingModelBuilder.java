/*
 * Builds the formatter's block tree for CSS and answers its spacing and indentation questions.
 * createModel chooses a root element and reads the common and CSS code style settings into one
 * CssFormattingExtension. That extension creates the root block, and every block reads settings
 * through it. Each block builds its children lazily on the first getSubBlocks call, through a
 * CssFormattingElementVisitor. For each pair of adjacent children, the block's getSpacing gives
 * the spaces and line breaks, and getChildAttributes gives the indent for text typed at a child
 * index. Subclasses of CssFormattingExtension can replace the block factories and the hooks such
 * as isLineComment for other stylesheet dialects.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.BlockEx;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssSupportsCondition;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermImpl;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.css.impl.util.CssStylesheetElementTypeBase;
import com.intellij.psi.css.impl.util.completion.TimeUserLookup;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFormattingModelBuilder implements FormattingModelBuilder {
  /**
   * Property names whose declarations keep their existing whitespace, matched by exact,
   * case-sensitive string equality in isGridProperty.
   */
  private static final String[] GRID_PROPERTIES = new String[]{"grid", "grid-template", "grid-template-rows", "grid-template-columns", "grid-template-areas"};

  /**
   * Returns a document-based model whose root block is built by the extension; the sub-blocks
   * under it are created only when the formatter asks for them.
   */
  @NotNull
  @Override
  public FormattingModel createModel(@NotNull final FormattingContext formattingContext) {
    final PsiFile psiFile = formattingContext.getContainingFile();
    CodeStyleSettings settings = formattingContext.getCodeStyleSettings();
    final PsiElement element = formattingContext.getPsiElement();
    final CssCodeStyleSettings customSettings = settings.getCustomSettings(CssCodeStyleSettings.class);
    // In an XML file the stylesheet is embedded, so formatting starts at the context element
    // rather than the whole XML file; otherwise the whole file is the root.
    PsiElement rootElemment = psiFile instanceof XmlFile ? element : psiFile;


    final int[] maxPropertyName = new int[]{0};
    if (customSettings.VALUE_ALIGNMENT == 2 ||
        customSettings.VALUE_ALIGNMENT == 1) {
      rootElemment.acceptChildren(new CssElementVisitor() {
        @Override
        public void visitCssDeclaration(CssDeclaration declaration) {
          super.visitCssDeclaration(declaration);
          maxPropertyName[0] = Math.max(maxPropertyName[0], declaration.getPropertyName().length());
        }

        @Override
        public void visitElement(@NotNull PsiElement element) {
          element.acceptChildren(this);
        }
      });
    }
    // A single extension instance is shared by the root and, through the visitor, by every block
    // below it, so all blocks see the same settings.
    final CssFormattingExtension extension = createExtension(settings);
    final CssRootBlock root = extension.createRootBlock(rootElemment.getNode(), extension);
    // Uses the file type of the element's language and falls back to the containing file's type
    // when that language has no associated file type.
    FileType fileType = element.getLanguage().getAssociatedFileType();
    if (fileType == null) {
      fileType = psiFile.getFileType();
    }
    return new DocumentBasedFormattingModel(root, psiFile.getProject(), settings, fileType, psiFile);
  }

  /**
   * Overridable hook so a subclass can pass its own CssFormattingExtension, with different
   * factories or comment rules, into createModel.
   */
  protected CssFormattingExtension createExtension(CodeStyleSettings settings) {
    return new CssFormattingExtension(settings.getCommonSettings(CSSLanguage.INSTANCE),
                                      settings.getCustomSettings(CssCodeStyleSettings.class));
  }

  /**
   * True only for a CSS_DECLARATION node whose PSI is a CssDeclaration with a property name in
   * GRID_PROPERTIES; for example "grid-template-areas" matches, while "grid-gap" or any other node
   * type returns false.
   */
  private static boolean isGridProperty(@NotNull ASTNode node) {
    if (node.getElementType() != CssElementTypes.CSS_DECLARATION) return false;

    PsiElement element = node.getPsi();
    return element instanceof CssDeclaration &&
           ArrayUtil.contains(((CssDeclaration)element).getPropertyName(), GRID_PROPERTIES);
  }

  /**
   * Top-level block of the tree; it is created with a null indent, and its children are never
   * indented.
   */
  public static class CssRootBlock extends CssFormatterBlock {
    public CssRootBlock(final ASTNode node, CssFormattingExtension extension) {
      super(node, null, extension);
    }

    /**
     * Checks run in order and the first match wins; a null child1 (nothing before child2) gets
     * null, so no spacing rule is imposed.
     */
    @Override
    public Spacing getSpacing(@Nullable final Block child1, @NotNull final Block child2) {
      if (child1 != null) {
        if (child1 instanceof ASTBlock && child2 instanceof ASTBlock) {

          final ASTNode node1 = ((ASTBlock)child1).getNode();
          final ASTNode node2 = ((ASTBlock)child2).getNode();
          final IElementType type1 = node1.getElementType();
          final IElementType type2 = node2.getElementType();
          final ASTNode parentNode = node1.getTreeParent();

          // Anything after a generic at-rule gets exactly one space if they share a line, and an
          // existing line break is kept.
          if (type1 == CssElementTypes.CSS_GENERIC_AT_RULE) {
            return Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines());
          }

          IElementType parentType = null;
          if (parentNode != null) {
            parentType = parentNode.getElementType();
          }

          // Inside @namespace, a line break is required before the @namespace keyword; an
          // identifier or string is separated by one space with no blank lines kept; the semicolon
          // is glued.
          if (parentType == CssElementTypes.CSS_NAMESPACE) {
            if (type2 == CssElementTypes.CSS_NAMESPACE_SYM) {
              return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
            }
            if (type1 == CssElementTypes.CSS_IDENT || type2 == CssElementTypes.CSS_IDENT || type2 == CssElementTypes.CSS_STRING) {
              return Spacing.createSpacing(1, 1, 0, true, 0);
            }
            if (type2 == CssElementTypes.CSS_SEMICOLON) {
              return Spacing.createSpacing(0, 0, 0, false, 0);
            }
          }

          // A line comment runs to the end of its line, so the following block must start on a new
          // line; the default extension reports no line comment types, so this applies only with
          // overriding extensions.
          if (myExtension.isLineComment(type1)) {
            return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
          }
          // A comment with no newline in its text stays on the same line as the preceding
          // non-ruleset block, one space away; multi-line comments fall through to the rules
          // below.
          if (!(child1 instanceof CssRulesetBlock) && myExtension.isComment(type2) && node2.getText().indexOf('\n') == -1) {
            return Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines());
          }
        }
        // Properties and simple blocks follow each other with at least one line feed; the two
        // spaces apply only if the line break were removed, which keepLineBreaks prevents.
        if (child1 instanceof CssPropertyBlock || child1 instanceof CssSimpleBlock) {
          return Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
        }
        else {
          // With BLANK_LINES_BETWEEN_BLOCKS = 1, this asks for 2 line feeds, leaving one empty
          // line between top-level blocks.
          final int linefeeds = getCustomSettings().BLANK_LINES_BETWEEN_BLOCKS + 1;
          return Spacing.createSpacing(2, 2, linefeeds, true, getKeepBlankLines());
        }
      }
      return null;
    }

    /**
     * Text typed at the top level is never indented; after a ruleset it reuses that ruleset's
     * alignment.
     */
    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      if (newChildIndex != 0) {
        final List<Block> subBlocks = getSubBlocks();
        // This size check keeps the index newChildIndex - 1 inside the list.
        if (subBlocks.size() >= newChildIndex) {
          final Block prevBlock = subBlocks.get(newChildIndex - 1);
          if (prevBlock instanceof CssRulesetBlock) {
            return new ChildAttributes(Indent.getNoneIndent(), prevBlock.getAlignment());
          }
        }
      }
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }
  }

  /**
   * Block with an indented body; CssMediaBlock and the other at-rule blocks inherit from it.
   */
  public static class CssRulesetBlock extends CssFormatterBlock {
    public CssRulesetBlock(final ASTNode node, Indent indent, CssFormattingExtension extension, @Nullable Alignment alignment) {
      super(node, indent, extension, alignment, null);
    }

    /**
     * Recognizes a ruleset that starts with a selector list; both nested rulesets and this block
     * itself are tested with it.
     */
    private static boolean isRulesetWithSelector(@NotNull final ASTNode node) {
      if (node.getElementType() != CssElementTypes.CSS_RULESET) return false;
      final ASTNode child = node.getFirstChildNode();
      return child != null && child.getElementType() == CssElementTypes.CSS_SELECTOR_LIST;
    }

    @Override
    public boolean shouldIndentContent() {
      return true;
    }

    /**
     * An ordered chain in which the first matching rule decides; moving a branch earlier changes
     * which token pairs it captures.
     */
    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock) {
        CssFormatterBlock block1 = (CssFormatterBlock)child1;
        CssFormatterBlock block2 = (CssFormatterBlock)child2;
        final IElementType type1 = block1.myType;
        final IElementType type2 = block2.myType;

        // Never any space or line break before a colon.
        if (type2 == CssElementTypes.CSS_COLON) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }

        // A selector ruleset next to anything other than braces, a semicolon, a null type or a
        // selector block is separated by blank lines, but only when this block is itself a
        // selector ruleset; BLANK_LINES_AROUND_NESTED_SELECTOR = 1 gives 2 line feeds.
        if (isRulesetWithSelector(block1.myNode) && type2 != CssElementTypes.CSS_RBRACE && type2 != CssElementTypes.CSS_SEMICOLON && type2 != null
            || isRulesetWithSelector(block2.myNode) && type1 != null && type1 != CssElementTypes.CSS_LBRACE && !(block1 instanceof CssSelectorBlock)) {
          if (isRulesetWithSelector(getNode())) {
            return Spacing.createSpacing(1, 1, getCustomSettings().BLANK_LINES_AROUND_NESTED_SELECTOR + 1, true, getKeepBlankLines());
          }
        }

        // Any other ruleset neighbour goes on its own line with one space if the break is removed.
        if (type2 == CssElementTypes.CSS_RULESET || type1 == CssElementTypes.CSS_RULESET) {
          return Spacing.createSpacing(1, 1, 1, true, getKeepBlankLines());
        }
        // A property followed by a semicolon or a template-language element: with a non-empty
        // value it is glued on, while an empty value such as "color:" allows up to one space when
        // SPACE_AFTER_COLON is set.
        if (block1 instanceof CssPropertyBlock && (block2.getNode() instanceof OuterLanguageElement || type2 == CssElementTypes.CSS_SEMICOLON)) {
          final PsiElement psi = block1.getNode().getPsi();
          final ASTNode node2 = block2.getNode();

          CssCodeStyleSettings settings = getCustomSettings();
          if (psi instanceof CssDeclaration) {
            CssTermList value = ((CssDeclaration)psi).getValue();
            if (value == null || value.getTextLength() == 0) {
              // At least one space is required only when a non-empty template element follows, so
              // the template text cannot merge with the colon.
              int minSpaces = (node2 instanceof OuterLanguageElement) && node2.getTextLength() > 0 ? 1 : 0;
              return settings.SPACE_AFTER_COLON ? Spacing.createSpacing(minSpaces, 1, 0, false, 0) : Spacing.createSpacing(0, 0, 0, false, 0);
            }
            else {
              return Spacing.createSpacing(0, 0, 0, false, 0);
            }
          }
          else {
            return Spacing.createSpacing(0, 1, 0, false, 0);
          }
        }

        // Semicolons and commas always attach directly to what precedes them.
        if (type2 == CssElementTypes.CSS_SEMICOLON || type2 == CssElementTypes.CSS_COMMA) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else if (!(block1 instanceof CssRulesetBlock) && myExtension.isComment(type2) && block2.myNode.getText().indexOf('\n') == -1) {
          // A comment with no newline stays on the same line, one space after the previous block,
          // unless that block is a ruleset.
          return Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines());
        }
        else if (myExtension.isLineComment(type1)) {
          return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
        }
        else if (type1 == CssElementTypes.CSS_LBRACE || type1 == CssElementTypes.CSS_SEMICOLON || myExtension.isComment(type1) || type2 == CssElementTypes.CSS_RBRACE) {
          // After an opening brace, a semicolon or a comment, or before a closing brace: with
          // KEEP_SINGLE_LINE_BLOCKS the pair may stay on one line; otherwise a line break is
          // forced.
          return getCustomSettings().KEEP_SINGLE_LINE_BLOCKS ? Spacing.createSpacing(0, 1, 0, true, getKeepBlankLines()) :
                 Spacing.createSpacing(0, 1, 1, true, getKeepBlankLines());
        }
        else if (block1 instanceof CssPropertyBlock && block2 instanceof CssPropertyBlock) {
          // Two adjacent property blocks with no separator between them are split onto separate
          // lines unless single-line blocks are kept.
          return getCustomSettings().KEEP_SINGLE_LINE_BLOCKS ? Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines()) :
                 Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
        }
        else if (type1 == CssElementTypes.CSS_COMMA) {
          // After a comma, exactly one space, with an existing line break kept and no blank lines
          // kept.
          return Spacing.createSpacing(1, 1, 0, true, 0);
        }
        else if (type2 == CssElementTypes.CSS_LBRACE) {
          return getSpacingBeforeLBrace();
        }
        else if (type2 == XmlTokenType.XML_COMMENT_CHARACTERS || type2 == XmlTokenType.XML_COMMENT_START) {
          // XML comment tokens are glued to the preceding block.
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else if (type1 == CssElementTypes.CSS_LPAREN
                 || type2 == CssElementTypes.CSS_LPAREN
                 || type2 == CssElementTypes.CSS_RPAREN
                 || (block1 instanceof CssSimpleBlock || block1 instanceof CssSelectorBlock) && block2.getNode() instanceof OuterLanguageElement) {
          // Around parentheses, and between a simple or selector block and a template element,
          // zero or one space is allowed and line breaks are removed.
          return Spacing.createSpacing(0, 1, 0, false, 0);
        }
        else if (block1 instanceof CssGenericAtRuleBlock && child2 instanceof CssRulesetBlock ||
                 child1 instanceof CssRulesetBlock && child2 instanceof CssGenericAtRuleBlock ||
                 child1 instanceof CssGenericAtRuleBlock && type2 == CssElementTypes.CSS_DECLARATION) {
          // A generic at-rule next to a ruleset, or followed by a declaration, goes on a new line.
          return Spacing.createSpacing(1, 1, 1, false, getKeepBlankLines());
        }
        else if (child1 instanceof CssRulesetBlock || child2 instanceof CssRulesetBlock) {
          return Spacing.createSpacing(1, 1, 1, true, getKeepBlankLines());
        }
        else {
          // Fallback: a period inside a function is glued on both sides; every other pair gets
          // exactly one space, with line breaks removed.
          ASTNode node = block1.getNode();
          IElementType eType = node.getTreeParent().getElementType();
          if (eType == CssElementTypes.CSS_FUNCTION && (type1 == CssElementTypes.CSS_PERIOD || type2 == CssElementTypes.CSS_PERIOD)) {
            return Spacing.createSpacing(0, 0, 0, false, 0);
          }
          return Spacing.createSpacing(1, 1, 0, false, 0);
        }
      }
      return null;
    }

    /**
     * After a comma, as in a wrapped selector list, the new line is not indented; everywhere else
     * inside a ruleset it gets a normal indent.
     */
    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      final List<Block> subBlocks = getSubBlocks();
      if (newChildIndex > 0 && newChildIndex - 1 < subBlocks.size()) {
        final Block prevSubBlock = subBlocks.get(newChildIndex - 1);
        if (prevSubBlock instanceof CssFormatterBlock) {
          if (((CssFormatterBlock)prevSubBlock).myNode.getElementType() == CssElementTypes.CSS_COMMA) {
            return new ChildAttributes(Indent.getNoneIndent(), null);
          }
        }
      }
      return new ChildAttributes(Indent.getNormalIndent(), null);
    }
  }

  /**
   * Shared block for at-rules with a body; subclasses only change the keyword type returned by
   * getAtKeywordElementType, and getSpacing compares against that type.
   */
  public static class CssMediaBlock extends CssRulesetBlock {
    CssMediaBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension, null);
    }

    /**
     * Overridden by each at-rule subclass so that the keyword test in getSpacing matches its own
     * keyword token.
     */
    protected IElementType getAtKeywordElementType() {
      return CssElementTypes.CSS_MEDIA_SYM;
    }

    /**
     * Rules are checked in order; pairs that match none of them return null, so this block imposes
     * no spacing on them.
     */
    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock) {
        CssFormatterBlock block1 = (CssFormatterBlock)child1;
        CssFormatterBlock block2 = (CssFormatterBlock)child2;
        final IElementType type1 = block1.myType;
        final IElementType type2 = block2.myType;

        if (type2 == CssElementTypes.CSS_LBRACE) {
          return getSpacingBeforeLBrace();
        }
        // After the keyword, a declaration or ruleset starts on a new line; anything else, such as
        // a media query, gets exactly one space on the same line.
        if (type1 == getAtKeywordElementType()) {
          if (type2 == CssElementTypes.CSS_DECLARATION || block2 instanceof CssRulesetBlock) {
            return Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
          }
          return Spacing.createSpacing(1, 1, 0, false, 0);
        }

        // In a list such as "screen, print", the identifier after the comma gets one space, with
        // no line break.
        if (type1 == CssElementTypes.CSS_COMMA && type2 == CssElementTypes.CSS_IDENT) {
          return Spacing.createSpacing(1, 1, 0, false, 0);
        }
        // The first child after "{" and a "}" after the last child each go on their own line.
        if (type1 == CssElementTypes.CSS_LBRACE) {
          return Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
        }
        if (type2 == CssElementTypes.CSS_RBRACE) {
          return Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
        }
        if (type2 == CssElementTypes.CSS_DECLARATION && type1 == CssElementTypes.CSS_SEMICOLON) {
          return Spacing.createSpacing(2, 2, 1, true, getKeepBlankLines());
        }
        if (myExtension.isComment(type1)) {
          return Spacing.createSpacing(1, 1, 1, false, 0);
        }
        // A nested ruleset or @page is followed by BLANK_LINES_AROUND_NESTED_SELECTOR + 1 line
        // feeds; a setting of 0 still forces one line break.
        if (type1 == CssElementTypes.CSS_RULESET || type1 == CssElementTypes.CSS_PAGE) {
          final int minLineFeeds = getCustomSettings().BLANK_LINES_AROUND_NESTED_SELECTOR + 1;
          return Spacing.createSpacing(2, 2, minLineFeeds, true, getKeepBlankLines());
        }
      }
      return null;
    }

    /**
     * Expects newChildIndex to be at most the number of sub-blocks, since no bounds check is made
     * here; after a ruleset, a new child takes its alignment.
     */
    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      if (newChildIndex != 0) {
        final Block prevBlock = getSubBlocks().get(newChildIndex - 1);
        if (prevBlock instanceof CssRulesetBlock) {
          return new ChildAttributes(Indent.getNormalIndent(), prevBlock.getAlignment());
        }
      }
      return new ChildAttributes(Indent.getNormalIndent(), null);
    }
  }

  static class ImportListBlock extends CssFormatterBlock {
    ImportListBlock(final ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), extension);
    }

    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock) {
        final IElementType type2 = ((CssFormatterBlock)child2).myType;
        if (type2 == CssElementTypes.CSS_SEMICOLON) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else {
          return Spacing.createSpacing(1, 1, 1, false, 1);
        }
      }
      return null;
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }
  }

  /**
   * Generic at-rule: right after the at-keyword, zero or one space is allowed and line breaks are
   * kept; all other pairs use the media rules, keyed on CSS_ATKEYWORD.
   */
  static class CssGenericAtRuleBlock extends CssMediaBlock {
    CssGenericAtRuleBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }

    protected IElementType getAtKeywordElementType() {
      return CssElementTypes.CSS_ATKEYWORD;
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNormalIndent(), null);
    }

    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child1 instanceof CssFormatterBlock) {
        CssFormatterBlock block1 = (CssFormatterBlock)child1;
        if (block1.myType == CssElementTypes.CSS_ATKEYWORD) {
          return Spacing.createSpacing(0, 1, 0, true, 0);
        }
      }
      return super.getSpacing(child1, child2);
    }
  }

  static class CssFontFaceBlock extends CssMediaBlock {
    CssFontFaceBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }

    protected IElementType getAtKeywordElementType() {
      return CssElementTypes.CSS_FONTFACE_SYM;
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNormalIndent(), null);
    }
  }

  /**
   * Behaves exactly like ImportListBlock; only the type differs.
   */
  static class NamespaceListBlock extends ImportListBlock {
    NamespaceListBlock(final ASTNode node, CssFormattingExtension extension) {
      super(node, extension);
    }
  }

  static class CssViewPortBlock extends CssMediaBlock {

    CssViewPortBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }

    @Override
    protected IElementType getAtKeywordElementType() {
      return CssElementTypes.CSS_VIEWPORT_SYM;
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNormalIndent(), null);
    }
  }

  /**
   * Formats its node as a single unit: it reports no sub-blocks and no spacing, so whitespace
   * inside its text is left as it is.
   */
  protected static class CssSimpleBlock extends CssFormatterBlock {
    public CssSimpleBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      this(node, indent, extension, null);
    }

    public CssSimpleBlock(final ASTNode node, Indent indent, CssFormattingExtension extension, @Nullable Alignment alignment) {
      super(node, indent, extension, alignment, null);
    }

    @Override
    @Nullable
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      return null;
    }

    @Override
    @NotNull
    public List<Block> getSubBlocks() {
      return ContainerUtil.emptyList();
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }

    @Override
    public String toString() {
      return myNode.getText();
    }
  }

  /**
   * Block for declarations and similar statements; its contents are indented, and getSpacing
   * decides the space between tokens inside it.
   */
  public static class CssPropertyBlock extends CssFormatterBlock {
    public CssPropertyBlock(final ASTNode node,
                            Indent indent,
                            CssFormattingExtension extension,
                            @Nullable Alignment alignment,
                            @Nullable Alignment childAlignment) {
      super(node, indent, extension, alignment, childAlignment);
    }

    @Override
    public boolean shouldIndentContent() {
      return true;
    }

    /**
     * Only pairs of CssFormatterBlocks are handled; each branch below is tried in order.
     */
    @Override
    @Nullable
    public Spacing getSpacing(@Nullable final Block child1, @NotNull final Block child2) {
      if (!(child1 instanceof CssFormatterBlock) || !(child2 instanceof CssFormatterBlock)) {
        return null;
      }

      final CssFormatterBlock formatterBlock = (CssFormatterBlock)child1;
      final CssFormatterBlock formatterBlock2 = (CssFormatterBlock)child2;
      final CssCodeStyleSettings settings = getCustomSettings();
      // When VALUE_ALIGNMENT is 1, exactly one space is put before the colon.
      if (settings.VALUE_ALIGNMENT == 1 && formatterBlock2.myType == CssElementTypes.CSS_COLON) {
        return Spacing.createSpacing(1, 1, 0, false, 0);
      }
      else if (myExtension.isLineComment(formatterBlock.myType)) {
        return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
      }
      else if (formatterBlock.myType == CssElementTypes.CSS_LPAREN || formatterBlock2.myType == CssElementTypes.CSS_RPAREN) {
        return Spacing.createSpacing(0, 0, 0, true, 0);
      }
      else if (formatterBlock2.myType == CssElementTypes.CSS_COMMA) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      else if (formatterBlock.myType == CssElementTypes.CSS_COMMA) {
        return Spacing.createSpacing(1, 1, 0, true, 0);
      }
      else if (formatterBlock2.myType == CssElementTypes.CSS_LPAREN && getNode().getElementType() == CssElementTypes.CSS_IMPORT) {
        return Spacing.createSpacing(0, 1, 0, false, 0);
      }
      else {
        // Lower-cased once so that the unit-suffix checks below ignore case.
        String textOfFormatterBlock2 = StringUtil.toLowerCase(formatterBlock2.myNode.getText());
        // These pairs are glued: after a minus or asterisk, "+" next to a number or identifier,
        // before a colon, semicolon or percent, and a number followed by a unit-like identifier;
        // for example the number "2" followed by the identifier "n" matches "n" and stays "2n".
        if (formatterBlock.myType == CssElementTypes.CSS_MINUS ||
            formatterBlock.myType == CssElementTypes.CSS_ASTERISK ||
            formatterBlock.myType == CssElementTypes.CSS_PLUS && formatterBlock2.myType == CssElementTypes.CSS_NUMBER ||
            formatterBlock.myType == CssElementTypes.CSS_IDENT && formatterBlock2.myType == CssElementTypes.CSS_PLUS ||
            formatterBlock.myType == CssElementTypes.CSS_PLUS && formatterBlock2.myType == CssElementTypes.CSS_IDENT ||
            formatterBlock2.myType == CssElementTypes.CSS_COLON ||
            formatterBlock2.myType == CssElementTypes.CSS_SEMICOLON ||
            formatterBlock2.myType == CssElementTypes.CSS_PERCENT ||
            ((formatterBlock.myType == CssElementTypes.CSS_NUMBER || formatterBlock.myType == XmlTokenType.XML_COMMENT_START) &&
             formatterBlock2.myType == CssElementTypes.CSS_IDENT &&
             (CssTermImpl.getTypeBySuffix(textOfFormatterBlock2) != CssTermType.UNKNOWN ||
              "n".equals(textOfFormatterBlock2) ||
              "x".equals(textOfFormatterBlock2) ||
              TimeUserLookup.isTimeSuffix(textOfFormatterBlock2)))) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else if (formatterBlock2.myType == CssElementTypes.CSS_LPAREN) {
          return Spacing.createSpacing(0, 1, 0, false, 0);
        }
        else if (formatterBlock.myType == CssElementTypes.CSS_COLON) {
          if (isGridProperty(getNode())) {
            return Spacing.getReadOnlySpacing();
          }
          return settings.SPACE_AFTER_COLON ? Spacing.createSpacing(1, 1, 0, false, 0) : Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else if (this.myType == CssElementTypes.CSS_DECLARATION && formatterBlock.myType == CssElementTypes.CSS_IDENT && formatterBlock2.myType == CssElementTypes.CSS_IDENT) {
          ASTNode node = formatterBlock.getNode();
          ASTNode errorNode = node.getTreeNext();
          if (PsiUtilCore.getElementType(errorNode) == TokenType.ERROR_ELEMENT) {
            return Spacing.createSpacing(1, 1, 0, true, 1);
          }
        }
      }

      // Default for every other pair inside a property: exactly one space, with line breaks
      // removed.
      return Spacing.createSpacing(1, 1, 0, false, 0);
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }
  }

  static class CssPageBlock extends CssMediaBlock {
    CssPageBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }

    protected IElementType getAtKeywordElementType() {
      return CssElementTypes.CSS_PAGE_SYM;
    }

    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock) {
        CssFormatterBlock formatterBlock = (CssFormatterBlock)child1;
        CssFormatterBlock formatterBlock2 = (CssFormatterBlock)child2;

        if (formatterBlock.myType == CssElementTypes.CSS_COLON && formatterBlock2.myType == CssElementTypes.CSS_IDENT) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }

        return super.getSpacing(child1, child2);
      }
      return null;
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNormalIndent(), null);
    }
  }

  /**
   * Math expressions: in a binary operation, an operator gets exactly one space on each side (line
   * breaks kept); every other pair, and any operation that is not binary, is glued.
   */
  public static class CssOperationBlock extends CssFormatterBlock {
    public CssOperationBlock(final ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), extension);
    }

    @Override
    @Nullable
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (myNode.getElementType() == CssElementTypes.CSS_BINARY_OPERATION &&
          (child1 instanceof CssFormatterBlock && CssMathParser.OPERATORS.contains(((CssFormatterBlock)child1).myType) ||
           child2 instanceof CssFormatterBlock && CssMathParser.OPERATORS.contains(((CssFormatterBlock)child2).myType))) {
        return Spacing.createSpacing(1, 1, 0, true, 0);
      }

      return Spacing.createSpacing(0, 0, 0, false, 0);
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }
  }

  /**
   * Value part of a declaration; whether its content is indented is fixed by the creator instead
   * of being always true.
   */
  public static class CssTermListBlock extends CssPropertyBlock {
    private final boolean myShouldIndentContent;

    public CssTermListBlock(final ASTNode node,
                            Indent indent,
                            CssFormattingExtension extension,
                            Alignment alignment,
                            boolean shouldIndentContent) {
      super(node, indent, extension, alignment, null);
      myShouldIndentContent = shouldIndentContent;
    }

    @Override
    public boolean shouldIndentContent() {
      return myShouldIndentContent;
    }

    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock) {
        CssFormatterBlock formatterBlock = (CssFormatterBlock)child1;
        CssFormatterBlock formatterBlock2 = (CssFormatterBlock)child2;
        // Colons, equals signs and periods inside a value are glued on both sides.
        if (formatterBlock.myType == CssElementTypes.CSS_COLON ||
            formatterBlock2.myType == CssElementTypes.CSS_COLON ||
            formatterBlock.myType == CssElementTypes.CSS_EQ ||
            formatterBlock2.myType == CssElementTypes.CSS_EQ ||
            formatterBlock.myType == CssElementTypes.CSS_PERIOD ||
            formatterBlock2.myType == CssElementTypes.CSS_PERIOD
          ) {
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else if (formatterBlock.myType == CssElementTypes.CSS_SLASH ||
                 formatterBlock2.myType == CssElementTypes.CSS_SLASH ||
                 formatterBlock.myNode instanceof OuterLanguageElement ||
                 formatterBlock2.myNode instanceof OuterLanguageElement) {
          return Spacing.getReadOnlySpacing();
        }

        // The parent of a term list is its declaration, so every value of a grid property keeps
        // its existing spacing and line layout unchanged.
        if (isGridProperty(getNode().getTreeParent())) {
          return Spacing.getReadOnlySpacing();
        }
        return super.getSpacing(child1, child2);
      }

      return null;
    }
  }

  static class CssSupportsBlock extends CssMediaBlock {
    CssSupportsBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }

    protected IElementType getAtKeywordElementType() {
      return CssElementTypes.CSS_SUPPORTS_SYM;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
      List<Block> subBlocks = getSubBlocks();
      if (newChildIndex > 0 && newChildIndex - 1 < subBlocks.size()) {
        Block prevSubBlock = subBlocks.get(newChildIndex - 1);
        if (prevSubBlock instanceof CssFormatterBlock) {
          PsiElement elementBefore = ((CssFormatterBlock)prevSubBlock).myNode.getPsi();
          if (elementBefore != null && elementBefore.getParent() instanceof CssSupportsCondition) {
            return new ChildAttributes(Indent.getNoneIndent(), null);
          }
        }
      }
      return super.getChildAttributes(newChildIndex);
    }
  }

  /**
   * Common state and behaviour of the CSS blocks; concrete subclasses must supply getSpacing and
   * getChildAttributes, while sub-block creation, text range and indent are shared here.
   */
  public static abstract class CssFormatterBlock implements ASTBlock, BlockEx {
    protected final ASTNode myNode;
    private final Alignment myAlignment;
    protected final Alignment myChildAlignment;
    final Indent myIndent;
    /**
     * Null until the first getSubBlocks call, then cached for the life of the block.
     */
    protected List<Block> mySubBlocks;
    public final IElementType myType;
    protected final CssFormattingExtension myExtension;

    protected CssFormatterBlock(final ASTNode node,
                                Indent indent,
                                CssFormattingExtension extension,
                                @Nullable Alignment alignment,
                                @Nullable Alignment childAlignment) {
      myNode = node;
      myIndent = indent;
      myExtension = extension;
      // Element type is read once and cached; subclasses compare myType instead of asking the node
      // again.
      myType = myNode.getElementType();
      myAlignment = alignment;
      myChildAlignment = childAlignment;
    }

    protected CssFormatterBlock(final ASTNode node, @Nullable Indent indent, CssFormattingExtension extension) {
      this(node, indent, extension, null, null);
    }

    protected CssCodeStyleSettings getCustomSettings() {
      return myExtension.myCustomSettings;
    }

    /**
     * Upper bound on blank lines kept, taken from the common CSS settings; it is passed to many of
     * the spacings above.
     */
    protected int getKeepBlankLines() {
      return myExtension.myCommonSettings.KEEP_BLANK_LINES_IN_CODE;
    }

    @Override
    @Nullable
    public Language getLanguage() {
      return CssPsiUtil.getStylesheetLanguage(myNode.getPsi());
    }

    @Override
    public String toString() {
      return myNode != null ? myNode.getText() : super.toString();
    }

    public boolean shouldIndentContent() {
      return false;
    }

    @Override
    @NotNull
    public TextRange getTextRange() {
      return myNode.getTextRange();
    }

    @Override
    @NotNull
    public ASTNode getNode() {
      return myNode;
    }

    /**
     * Builds the children once by visiting the PSI children; when VALUE_ALIGNMENT is 1 or 2, one
     * new Alignment is shared by all children of this block, so their values can line up.
     */
    @Override
    @NotNull
    public List<Block> getSubBlocks() {
      if (mySubBlocks == null) {
        mySubBlocks = new ArrayList<>(0);
        Alignment alignment = null;
        if (getCustomSettings().VALUE_ALIGNMENT == 2 ||
            getCustomSettings().VALUE_ALIGNMENT == 1) {
          alignment = Alignment.createAlignment(true);
        }
        myNode.getPsi().acceptChildren(new CssFormattingElementVisitor(mySubBlocks, getCustomSettings(), myExtension, alignment, myChildAlignment, myType, shouldIndentContent()));
      }
      return mySubBlocks;
    }

    /**
     * BRACE_PLACEMENT = 1 puts "{" on the next line; otherwise it stays on the same line, with one
     * space if SPACE_BEFORE_OPENING_BRACE is set, or none. Existing line breaks are not kept.
     */
    protected Spacing getSpacingBeforeLBrace() {
      final CssCodeStyleSettings settings = getCustomSettings();
      final int linefeeds = settings.BRACE_PLACEMENT == 1 ? 1 : 0;
      final int spaces = settings.SPACE_BEFORE_OPENING_BRACE ? 1 : 0;
      return Spacing.createSpacing(spaces, spaces, linefeeds, false, 0);
    }

    @Override
    @Nullable
    public Wrap getWrap() {
      return null;
    }

    @Override
    @Nullable
    public Indent getIndent() {
      return myIndent;
    }

    @Nullable
    @Override
    public Alignment getAlignment() {
      return myAlignment;
    }

    @Override
    public boolean isIncomplete() {
      return false;
    }

    /**
     * Leaf status follows the AST node kind, not whether sub-blocks are empty.
     */
    @Override
    public boolean isLeaf() {
      return myNode instanceof LeafElement;
    }
  }

  /**
   * Selector parts are separated by one space, with line breaks kept; a "%" is glued to what
   * precedes it, as in "50%".
   */
  public static class CssSelectorBlock extends CssFormatterBlock {
    public CssSelectorBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }

    @Override
    @Nullable
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      if (child2 instanceof CssFormatterBlock && ((CssFormatterBlock)child2).myType == CssElementTypes.CSS_PERCENT) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      return Spacing.createSpacing(1, 1, 0, true, 0);
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }

    @Override
    public String toString() {
      return myNode.getText();
    }
  }

  /**
   * Block with a fixed indent, no children, no alignment and no spacing rules; text typed inside
   * it gets the same indent.
   */
  protected static class LeafBlock implements ASTBlock {
    /**
     * One list shared by every LeafBlock; adding to it would give all leaf blocks children.
     */
    private final static ArrayList<Block> EMPTY_SUB_BLOCKS = new ArrayList<Block>();
    private final ASTNode myNode;

    private final Indent myIndent;

    public LeafBlock(final ASTNode node, final Indent indent) {
      myNode = node;
      myIndent = indent;
    }

    @Override
    public ASTNode getNode() {
      return myNode;
    }

    @Override
    @NotNull
    public TextRange getTextRange() {
      return myNode.getTextRange();
    }

    @Override
    @NotNull
    public List<Block> getSubBlocks() {
      return EMPTY_SUB_BLOCKS;
    }

    @Override
    public Wrap getWrap() {
      return null;
    }

    @Override
    public Indent getIndent() {
      return myIndent;
    }

    @Override
    public Alignment getAlignment() {
      return null;
    }

    @Override
    public Spacing getSpacing(final Block child1, @NotNull final Block child2) {
      return null;
    }

    @Override
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      return new ChildAttributes(getIndent(), null);
    }

    @Override
    public boolean isIncomplete() {
      return false;
    }

    @Override
    public boolean isLeaf() {
      return true;
    }
  }

  /**
   * Holds the common and CSS settings for a formatting run and creates the blocks; dialect
   * extensions override its hooks and factory methods.
   */
  public static class CssFormattingExtension {
    private final CommonCodeStyleSettings myCommonSettings;
    protected final CssCodeStyleSettings myCustomSettings;

    public CssFormattingExtension(CommonCodeStyleSettings commonSettings, CssCodeStyleSettings customSettings) {
      myCommonSettings = commonSettings;
      myCustomSettings = customSettings;
    }

    /**
     * A type counts as a comment only if it is in CssElementTypes.COMMENTS.
     */
    public boolean isComment(IElementType type) {
      return CssElementTypes.COMMENTS.contains(type);
    }

    public boolean addLeaf(CssTokenImpl token) {
      return false;
    }

    public boolean isLineComment(IElementType type) {
      return false;
    }

    public boolean addSubBlocks(PsiElement e, List<Block> result) {
      return false;
    }

    /**
     * Checks run in order: comments directly in a file or stylesheet and in import or ruleset
     * lists are not indented, line comments in a declaration get a continuation indent, and all
     * others get a normal indent.
     */
    public Indent getCommentIndent(IElementType comment, IElementType parent) {
      if (parent instanceof IFileElementType || parent instanceof CssStylesheetElementTypeBase) {
        return Indent.getNoneIndent();
      }
      else if (isLineComment(comment) && parent == CssElementTypes.CSS_DECLARATION) {
        return Indent.getContinuationIndent();
      }
      else if (parent == CssElementTypes.CSS_IMPORT_LIST || parent == CssElementTypes.CSS_RULESET_LIST) {
        return Indent.getNoneIndent();
      }
      return Indent.getNormalIndent();
    }

    /**
     * A closing brace is indented like the properties only when
     * ALIGN_CLOSING_BRACE_WITH_PROPERTIES is set; every other token gets no indent.
     */
    public Indent getTokenIndent(CssTokenImpl token) {
      if (token.getElementType() == CssElementTypes.CSS_RBRACE && myCustomSettings.ALIGN_CLOSING_BRACE_WITH_PROPERTIES) {
        return Indent.getNormalIndent();
      }
      return Indent.getNoneIndent();
    }

    public boolean addSubBlocksOfExtendedLanguage(PsiElement e, Alignment childAlignment, List<Block> result) {
      return false;
    }

    public CssRootBlock createRootBlock(ASTNode node, CssFormattingExtension extension) {
      return new CssRootBlock(node, extension);
    }

    public CssRulesetBlock createRulesetBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment) {
      return new CssRulesetBlock(node, indent, extension, alignment);
    }

    public CssPropertyBlock createPropertyBlock(final ASTNode node,
                                                Indent indent,
                                                CssFormattingExtension extension,
                                                @Nullable Alignment alignment,
                                                @Nullable Alignment childAlignment) {
      return new CssPropertyBlock(node, indent, extension, alignment, childAlignment);
    }

    public CssPropertyBlock createPropertyBlock(ASTNode node, CssFormattingExtension extension, @Nullable Alignment alignment,
                                                Alignment childAlignment) {
      Indent indent = PsiTreeUtil.getParentOfType(node.getPsi(), CssBlock.class) == null ? Indent.getNoneIndent() : Indent.getNormalIndent();
      if (node.getTreeParent().getElementType() == CssElementTypes.CSS_MEDIA && node.getElementType() == CssElementTypes.CSS_IMPORT) {
        indent = Indent.getNormalIndent();
      }
      return createPropertyBlock(node, indent, extension, alignment, childAlignment);
    }

    public CssSelectorBlock createSelectorBlock(final ASTNode node, CssFormattingExtension extension) {
      return new CssSelectorBlock(node, Indent.getNoneIndent(), extension);
    }

    public CssFormatterBlock createMediaBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      return new CssMediaBlock(node, indent, extension);
    }

    public CssFormatterBlock createSupportsBlock(final ASTNode node, Indent indent, CssFormattingExtension extension) {
      return new CssSupportsBlock(node, indent, extension);
    }

    /**
     * Unlike the other factories, this one passes this extension itself to the new block rather
     * than a parameter.
     */
    public CssTermListBlock createTermListBlock(ASTNode node,
                                                Indent indent,
                                                Alignment alignment,
                                                boolean shouldIndentContent) {
      return new CssTermListBlock(node, indent, this, alignment, shouldIndentContent);
    }
  }
}
