/*
 * Provides code completion for FreeMarker templates: directive names after a directive opener,
 * names of enclosing directives still to close, built-ins after `?`, attribute names of three
 * directives, inferred Java types and template roots inside special comments, and FTL file paths
 * inside file-reference strings. The constructor registers each provider against a PSI pattern,
 * and fillCompletionVariants runs them only for files that have an FTL view provider. Type
 * inference walks every reference to a variable and intersects the candidate class sets suggested
 * by each usage. Both file-based providers read a per-module map of indexed FTL files through
 * processAllFtlFiles; that map is cached until an out-of-code-block PSI change.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.CharTailType;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlFileReference;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Query;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndex.ValueProcessor;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

import static com.intellij.codeInsight.lookup.TailTypeDecorator.withTail;
import static com.intellij.freemarker.FreeMarkerBundle.message;
import static com.intellij.freemarker.inspections.FtlWellformednessInspection.getWellformednessProblem;
import static com.intellij.freemarker.inspections.FtlWellformednessInspection.processParentDirectives;
import static com.intellij.freemarker.psi.FtlCompositeElementTypes.ATTRIBUTE_NAME;
import static com.intellij.freemarker.psi.FtlElementTypes.IDENTIFIER;
import static com.intellij.freemarker.psi.FtlElementTypes.START_DIRECTIVE_START;
import static com.intellij.freemarker.psi.FtlPsiUtil.getAllTypeComponents;
import static com.intellij.freemarker.psi.FtlPsiUtil.hasFtlViewProvider;
import static com.intellij.freemarker.psi.FtlPsiUtil.isUsingCamelCase;
import static com.intellij.openapi.util.text.StringUtil.getPackageName;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.patterns.PlatformPatterns.psiElement;
import static java.util.Arrays.asList;

/**
 * Completion contributor whose providers are all wired up in the constructor and gated by
 * fillCompletionVariants at the end of the class.
 */
public class FtlCompletionContributor extends CompletionContributor {
  @NotNull
  private static List<FtlXmlTag> findDirectivesToClose(PsiElement ftlLeaf) {
    List<FtlXmlTag> result = new ArrayList<>();
    processParentDirectives(ftlLeaf, element -> {
      FtlXmlTag directive = element;
      boolean mustBeClosed = directive.needsClosing();
      // A `sep` directive may be closed but does not have to be, so it is listed without ending
      // the search.
      boolean optionallyClosed = FtlDirectiveType.isDirective(directive, "sep");
      if (mustBeClosed || optionallyClosed) {
        // Once an enclosing directive already has an end tag, nothing beyond it is offered,
        // because it already closes whatever was open inside it.
        if (directive.getEndTagNameElement() != null) {
          return false;
        }
        result.add(directive);
        // The walk goes on past an open `sep` but stops at the first open directive that must be
        // closed. For example, inside an unclosed list holding an unclosed sep the result is [sep,
        // list], and anything enclosing the list is left out.
        return optionallyClosed;
      }
      return true;
    });

    return result;
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    // Inside string literals use the plain dummy identifier
    FtlStringLiteral literal = PsiTreeUtil.findElementOfClassAtOffset(context.getFile(), context.getStartOffset(), FtlStringLiteral.class, false);
    // The lookup covers the element at the start offset and its parents, so a caret anywhere
    // inside a string literal switches the dummy identifier; outside literals the platform default
    // stays.
    if (literal != null) context.setDummyIdentifier("IntellijIdeaRulezzz");
  }

  /**
   * Key under which the first pattern saves the matched FtlDirective in the ProcessingContext, so
   * its provider can check candidate names against that directive.
   */
  private static final Key<FtlDirective> DIRECTIVE_KEY = Key.create("FtlDirective");
  /**
   * The order of registration matters for the two FILE_REFERENCE_PATTERN providers: the all-files
   * provider comes first and can stop the hint provider after it.
   */
  public FtlCompletionContributor() {
    // <#<caret> -> directive names
    extend(CompletionType.BASIC,
           psiElement().afterLeaf(
             psiElement(START_DIRECTIVE_START).withParent(psiElement(FtlDirective.class).save(
               DIRECTIVE_KEY))),
           new CompletionProvider<CompletionParameters>() {
             @Override
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
               // Each known directive name is kept only if getWellformednessProblem finds nothing
               // wrong with it at the saved directive; a SPACE tail types a space after the chosen
               // name.
               for (String name : FtlDirectiveTokenType.getAllDirectiveNames()) {
                 if (getWellformednessProblem(name, context.get(DIRECTIVE_KEY), true) != null) continue;
                 result.addElement(withTail(LookupElementBuilder.create(name).bold(), TailType.SPACE));
               }

               // `comment` is added separately, with no wellformedness check and no space tail.
               result.addElement(LookupElementBuilder.create("comment").bold());
             }
           });

    // </<caret> -> names of directives still to be closed
    extend(CompletionType.BASIC,
           psiElement(),
           new CompletionProvider<CompletionParameters>() {
             // Matches any element, so this provider checks the raw file text itself for the `</#`
             // or `</@` shape before offering anything.
             @Override
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet result_) {
               CompletionResultSet result = result_;
               PsiFile file = parameters.getPosition().getContainingFile();
               FileViewProvider viewProvider = file.getViewProvider();
               CharSequence contents = viewProvider.getContents();
               // offset becomes the start of the typed prefix. In the text `</#li` with the caret
               // at 5, the prefix "li" gives 3; the '#' at 2 then moves it to 2 and the prefix to
               // "#li"; the '/' at 1 and the '<' at 0 match, so closing names are offered.
               int offset = parameters.getOffset() - result.getPrefixMatcher().getPrefix().length();
               // Guards the charAt(offset - 1) below; with no character before the prefix there is
               // nothing to inspect.
               if (offset < 1) return;
               char directiveChar = contents.charAt(offset - 1);
               if (directiveChar == '#' || directiveChar == '@') {
                 offset--;
                 // The sigil joins the prefix, so candidate names are matched together with the
                 // '#' or '@' already typed.
                 result = result.withPrefixMatcher(directiveChar + result.getPrefixMatcher().getPrefix());
               }
               // offset > 1 keeps the charAt(offset - 2) check within the text.
               if (offset > 1 && contents.charAt(offset - 1) == '/') {
                 // The expected start character depends on the directive style guessed from the
                 // whole file text, not from the caret's surroundings.
                 FtlDirectiveStyle directiveStyle = FtlLexer.guessDirectiveStyle(contents);
                 if (contents.charAt(offset - 2) == directiveStyle.getDirectiveStartChar()) {
                   // The leaf at the '/' is looked up in the base language tree, because that is
                   // where the directive parents live.
                   PsiElement ftlLeaf = viewProvider.findElementAt(offset - 1, viewProvider.getBaseLanguage());
                   List<FtlXmlTag> directives = findDirectivesToClose(ftlLeaf);
                   for (int i = 0; i < directives.size(); i++) {
                     FtlXmlTag tag = directives.get(i);
                     LookupElement item = LookupElementBuilder.create(tag.getDirectiveTagName()).withBoldness(tag instanceof FtlDirective);
                     // The tail types the style's end character after the name, which finishes the
                     // closing tag.
                     item = withTail(item, new CharTailType(directiveStyle.getDirectiveEndChar()));
                     item = AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE.applyPolicy(item);
                     // Priorities count down in collection order, so the first directive found
                     // ranks highest: with two open directives the first gets 2 and the second
                     // gets 1.
                     item = PrioritizedLookupElement.withPriority(item, directives.size() - i);
                     result.addElement(item);
                   }
                 }
               }
             }
           });

    // ${value?<caret>} -> built-ins
    extend(CompletionType.BASIC, psiElement(IDENTIFIER).withParent(FtlBuiltIn.class),
           new CompletionProvider<CompletionParameters>() {
             @Override
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
               // The pattern only matches an identifier whose parent is an FtlBuiltIn, which is
               // what this cast relies on.
               FtlBuiltIn builtIn = (FtlBuiltIn)parameters.getPosition().getParent();
               List<FtlBuiltInDescriptor> list = FtlBuiltIns.getBuiltIns(builtIn.getQualifier(), null);
               boolean camelCase = isUsingCamelCase(builtIn.getContainingFtlFile());
               for (FtlBuiltInDescriptor descriptor : list) {
                 FtlType type = descriptor.getType(builtIn);
                 // The spelling follows the file's naming convention, so a file that uses camel
                 // case gets camel-case built-in names.
                 String name = camelCase ? descriptor.getCamelCaseName() : descriptor.getSnakeCaseName();
                 // A built-in whose type has several components yields one item per component:
                 // callable components become call items and the rest become variable items with
                 // type text. A type with no components yields a single bare name.
                 List<FtlType> allTypes = getAllTypeComponents(type, FtlType.class);
                 if (!allTypes.isEmpty())
                   for (FtlType ftlType : allTypes) {
                     if (ftlType instanceof FtlCallableType) {
                       result.addElement(new FtlCallableLookupElement(name, (FtlCallableType)ftlType, true));
                     }
                     else {
                       result.addElement(LookupElementBuilder.create(name)
                                           .withIcon(PlatformIcons.VARIABLE_ICON)
                                           .withTypeText(ftlType.getPresentableText()));
                     }
                   }
                 else {
                   result.addElement(LookupElementBuilder.create(name));
                 }
               }
             }
           });
    // Attribute names of ftl, include and setting directives
    extend(CompletionType.BASIC,
           psiElement(IDENTIFIER).withParent(
             psiElement(ATTRIBUTE_NAME).withParent(psiElement(FtlNameValuePair.class).withParent(FtlDirective.class))),
           new CompletionProvider<CompletionParameters>() {
             @Override
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
               // The pattern fixes the chain identifier → ATTRIBUTE_NAME → FtlNameValuePair →
               // FtlDirective, so both casts follow from it.
               FtlNameValuePair attr = (FtlNameValuePair)parameters.getPosition().getParent().getParent();
               FtlDirective directive = (FtlDirective)attr.getParent();
               Set<String> attrNames;
               if ("ftl".equals(directive.getDirectiveName())) {
                 // Each branch copies the shared name set into a new set, because names already
                 // written are removed from it below and the constants must stay intact.
                 attrNames = new THashSet<>(FtlDirectiveTokenType.FTL_ATTRIBUTE_NAMES);
               }
               else if ("include".equals(directive.getDirectiveName())) {
                 attrNames = new THashSet<>(FtlDirectiveTokenType.INCLUDE_ATTRIBUTE_NAMES);
               }
               else if ("setting".equals(directive.getDirectiveName())) {
                 attrNames = new THashSet<>(FtlDirectiveTokenType.VALID_SETTING_NAMES);
               }
               else {
                 // Any other directive gets no attribute-name suggestions from this provider.
                 return;
               }
               // Only attributes written before the one at the caret are removed; the loop breaks
               // at the current pair, so names that appear later in the directive are still
               // offered.
               for (PsiElement element : directive.getChildren()) {
                 if (element == attr) break;
                 if (element instanceof FtlNameValuePair) attrNames.remove(((FtlNameValuePair)element).getName());
               }
               boolean camelCase = isUsingCamelCase(directive.getContainingFtlFile());
               for (String name : attrNames) {
                 // In a camel-case file, names containing '_' are dropped; otherwise names
                 // containing upper-case letters are dropped. A name with neither, such as "a", is
                 // offered in both styles, while "aB" and "a_b" each appear in only one.
                 if (camelCase && name.contains("_") || !camelCase && StringUtil.hasUpperCaseChar(name)) continue;
                 // The '=' tail saves typing it after the attribute name.
                 result.addElement(withTail(LookupElementBuilder.create(name), new CharTailType('=')));
               }
             }
           });
    // Hint about type inference inside the type part of a variable comment
    extend(CompletionType.BASIC,
           FtlReferenceContributor.FTL_COMMENT,
           new CompletionProvider<CompletionParameters>() {
             @Override
             protected void addCompletions(@NotNull CompletionParameters parameters,
                                           @NotNull ProcessingContext context,
                                           @NotNull CompletionResultSet result) {
               PsiComment element = (PsiComment)parameters.getPosition();
               String text = element.getText();
               int typeStart = FtlReferenceContributor.getTypeStartOffset(text);
               // The caret is turned into an offset within the comment text so it can be compared
               // with the type bounds found in that same text.
               int offset = parameters.getOffset() - element.getTextRange().getStartOffset();
               // Only a caret inside the comment's type part gets the hint, from its start up to
               // but not including its end; a comment containing an empty `name=""` gets none.
               if (offset < typeStart
                   || FtlReferenceContributor.getTypeEndOffset(text) <= offset
                   || text.contains("name=\"\"")) {
                 return;
               }
               // The advertisement names the smart-completion shortcut and is skipped when no
               // shortcut is bound.
               String shortcut = CompletionUtil.getActionShortcut(IdeActions.ACTION_SMART_TYPE_COMPLETION);
               if (StringUtil.isNotEmpty(shortcut)) {
                 result.addLookupAdvertisement(message("smart.completion.inference.hint", shortcut));
               }
             }
           });
    extend(CompletionType.SMART,
           FtlReferenceContributor.FTL_COMMENT,
           new CompletionProvider<CompletionParameters>() {
             @Override
             protected void addCompletions(@NotNull CompletionParameters parameters,
                                           @NotNull ProcessingContext context,
                                           @NotNull CompletionResultSet _result) {
               PsiComment element = (PsiComment)parameters.getPosition();
               String text = element.getText();
               int typeStart = FtlReferenceContributor.getTypeStartOffset(text);
               int offset = parameters.getOffset() - element.getTextRange().getStartOffset();
               if (offset < typeStart
                   || FtlReferenceContributor.getTypeEndOffset(text) <= offset) {
                 return;
               }
               // The prefix becomes everything typed in the type part up to the caret, so
               // qualified names with dots are matched as a whole.
               CompletionResultSet result = _result.withPrefixMatcher(text.substring(typeStart, offset));
               // Completion runs on a copy of the file, so the comment is looked up again at the
               // same offset in the original file, where the variable's references can be
               // searched.
               FtlFile originalFile = (FtlFile)parameters.getOriginalFile();
               PsiComment comment = (PsiComment)originalFile.findElementAt(element.getTextRange().getStartOffset());
               assert comment != null;
               FtlVariable originalVariable = null;
               // In a signature directive, the variable is the parameter named by group 1 of
               // VAR_DECL_PATTERN; otherwise it is the implicit variable the file links to this
               // comment. A comment text that does not match the pattern leaves the variable null.
               if (comment.getParent() instanceof FtlSignatureDirective) {
                 Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(comment.getText());
                 if (matcher.matches()) {
                   originalVariable = ((FtlSignatureDirective)comment.getParent()).findParameter(matcher.group(1));
                 }
               }
               else {
                 originalVariable = originalFile.findImplicitVariable(comment);
               }
               // With no variable, or a blank name, there are no references to infer from.
               if (originalVariable == null || StringUtil.isEmptyOrSpaces(originalVariable.getName())) {
                 return;
               }

               // The first set holds instance types and the second static types; each set is added
               // with the matching asStatic flag.
               Couple<Collection<String>> pair = inferVariableType(originalVariable);
               addInferredTypeItems(element, result, false, pair.first);
               addInferredTypeItems(element, result, true, pair.second);
             }
           });

    // Template root paths inside the quoted part of a root comment
    extend(null,
           FtlReferenceContributor.FTL_ROOT_COMMENT,
           new CompletionProvider<CompletionParameters>() {
             @Override
             protected void addCompletions(@NotNull CompletionParameters parameters,
                                           @NotNull ProcessingContext context,
                                           @NotNull CompletionResultSet _result) {
               PsiComment element = (PsiComment)parameters.getPosition();
               Module module = ModuleUtilCore.findModuleForPsiElement(element);
               if (module == null) return;
               VirtualFile currentFile = parameters.getOriginalFile().getVirtualFile();
               String text = element.getText();
               int pathStart = text.indexOf('"');
               int offset = parameters.getOffset() - element.getTextRange().getStartOffset();
               // The caret must lie after the first quote and before a closing quote. With no
               // closing quote, indexOf gives -1, which is below any offset, so the method
               // returns; pathStart <= 0 covers a missing quote or one at index 0.
               if (pathStart <= 0 || offset < pathStart || text.indexOf('"', pathStart + 1) <= offset) {
                 return;
               }
               if (parameters.getCompletionType() == CompletionType.CLASS_NAME) return;
               if (parameters.getCompletionType() == CompletionType.BASIC) {
                 String shortcut = CompletionUtil.getActionShortcut(IdeActions.ACTION_SMART_TYPE_COMPLETION);
                 if (StringUtil.isNotEmpty(shortcut)) {
                   _result.addLookupAdvertisement(message("smart.completion.roots.hint", shortcut));
                 }
                 return;
               }
               // The prefix is the quoted text between the opening quote and the caret.
               CompletionResultSet result = _result.withPrefixMatcher(text.substring(pathStart + 1, offset));
               MultiMap<String, String> name2Path = new MultiMap<>();
               MultiMap<String, VirtualFile> name2File = new MultiMap<>();
               // name2File maps each indexed template's locale-stripped base name to its
               // directory; name2Path maps each included file's locale-stripped base name to the
               // directory part of the include path. For "a/b/page_en.ftl" the parent path is
               // "a/b", the file name "page_en.ftl", the name "page_en" and the key "page".
               ValueProcessor<FtlIndexInfo> processor = (ftlFile, indexInfo) -> {
                 name2File.putValue(removeLocale(ftlFile.getNameWithoutExtension()), ftlFile.getParent());
                 for (String s : indexInfo.includes) {
                   int sep = s.lastIndexOf('/');
                   String parentPath = sep < 0 ? "" : s.substring(0, sep);
                   String fileName = s.substring(sep + 1);
                   String nameWithoutExtension = getPackageName(fileName);
                   name2Path.putValue(removeLocale(nameWithoutExtension), parentPath);
                 }
                 return true;
               };
               processAllFtlFiles(module, processor);
               for (String file : name2Path.keySet()) {
                 for (String _parentPath : name2Path.get(file)) {
                   String parentPath = _parentPath;
                   int parentsCount = 0;
                   // Each leading "/.." is counted as a negative parent count and cut off, so it
                   // cancels one of the upward steps taken below.
                   while (parentPath.startsWith("/..")) {
                     parentsCount--;
                     parentPath = parentPath.substring(3);
                   }
                   for (VirtualFile parentFile : name2File.get(file)) {
                     // A real directory only fits an include path when the directory path ends
                     // with that path.
                     if (!parentFile.getPath().endsWith(parentPath)) continue;
                     VirtualFile rootCandidate = parentFile;
                     int i = -1;
                     // The loop climbs one directory for each '/' in parentPath, first spending
                     // any negative count. For an include "/a/b/x.ftl" found in ".../root/a/b",
                     // the two slashes climb twice to ".../root", which becomes the root
                     // candidate. Climbing past the top gives null, and that candidate is skipped.
                     while (rootCandidate != null && (i = parentPath.indexOf('/', i + 1)) >= 0) {
                       if (parentsCount < 0) parentsCount++;
                       else rootCandidate = rootCandidate.getParent();
                     }
                     if (rootCandidate != null) {
                       // The candidate is offered as a path relative to the current file;
                       // getRelativePath returning null means no item for it.
                       String relPath = FtlFileReferenceDirective.getRelativePath(currentFile, rootCandidate);
                       if (relPath != null) {
                         result.addElement(LookupElementBuilder.create(relPath).withIcon(PlatformIcons.FOLDER_ICON));
                       }
                     }
                   }
                 }
               }
             }
           });
    // All FTL files of the module inside file references
    extend(CompletionType.BASIC, FILE_REFERENCE_PATTERN, new AllFtlFilesProvider());
    // Hint about completing all FTL files
    extend(CompletionType.BASIC, FILE_REFERENCE_PATTERN, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    @NotNull ProcessingContext context,
                                    @NotNull CompletionResultSet _result) {
        String shortcut = CompletionUtil.getActionShortcut(IdeActions.ACTION_CODE_COMPLETION);
        if (StringUtil.isNotEmpty(shortcut)) {
          _result.addLookupAdvertisement(message("global.completion.all.ftl.files.hint", shortcut));
        }
      }
    });
    extend(CompletionType.BASIC,
           psiElement().andNot(psiElement().afterLeaf(".")),
           new KeywordCompletionProvider());
  }

  /**
   * Offers the module's FTL files as paths, but only on a second basic completion or on any other
   * completion type, so plain completion keeps its usual reference variants.
   */
  private static class AllFtlFilesProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet _result) {
      if (parameters.getCompletionType() == CompletionType.BASIC && parameters.getInvocationCount() < 2) {
        return; // Only on repeated basic completion
      }

      // Stopping here keeps later completion sources, including the hint provider registered after
      // this one, from adding items; this happens even when no module is found below.
      _result.stopHere();

      FtlStringLiteral literal = (FtlStringLiteral)parameters.getPosition().getParent();
      Module module = ModuleUtilCore.findModuleForPsiElement(literal);
      if (module == null) return;
      // The prefix is the literal's value from its value start up to the caret, so the whole typed
      // path is matched rather than only its last segment.
      int endOffsetInLiteral = parameters.getOffset() - literal.getTextRange().getStartOffset();
      String prefix = literal.getText().substring(literal.getValueStartOffset(), endOffsetInLiteral);
      CompletionResultSet result = _result.withPrefixMatcher(prefix);
      PsiFile file = parameters.getOriginalFile();
      FtlPathGenerator generator = new FtlPathGenerator(file, module);
      VirtualFile currentFile = file.getVirtualFile();
      // Every indexed FTL file in the module except the current one is offered, using the path
      // FtlPathGenerator builds for it; files for which it returns null are left out.
      processAllFtlFiles(module, (file1, indexInfo) -> {
        if (currentFile.equals(file1)) {
          return true;
        }
        String best = generator.generatePath(file1);
        if (best != null) {
          result.addElement(createFileReferenceLookupItem(best));
        }
        return true;
      });
    }
  }

  /**
   * Lookup item for a template path, shown with the FTL file-type icon.
   */
  public static LookupElement createFileReferenceLookupItem(String lookupString) {
    return LookupElementBuilder.create(lookupString).withIcon(FtlFileType.INSTANCE.getIcon());
  }

  /**
   * Matches elements directly inside a string literal that carries an FtlFileReference, which is
   * where both file-path providers apply.
   */
  private static final PsiElementPattern.Capture<PsiElement> FILE_REFERENCE_PATTERN =
    psiElement().withParent(
      psiElement(FtlStringLiteral.class).withReference(FtlFileReference.class));

  /**
   * Feeds the processor each indexed FTL file of the module with its index data, and stops as soon
   * as the processor returns false.
   */
  public static void processAllFtlFiles(@NotNull final Module module, final ValueProcessor<? super FtlIndexInfo> processor) {
    Map<VirtualFile, FtlIndexInfo> ftlFiles =
      CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
        Map<VirtualFile, FtlIndexInfo> result = new LinkedHashMap<>();
        FileBasedIndex.getInstance().processValues(FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.DATA, null, (ftlFile, indexInfo) -> {
          result.put(ftlFile, indexInfo);
          return true;
        }, GlobalSearchScope.moduleScope(module));

        return CachedValueProvider.Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      });
    for (Map.Entry<VirtualFile, FtlIndexInfo> entry : ftlFiles.entrySet()) {
      if (!processor.process(entry.getKey(), entry.getValue())) {
        return;
      }
    }
  }

  /**
   * Cuts a name at its first underscore, so "page_en_US" becomes "page"; a name with no
   * underscore, or one that starts with an underscore, is returned unchanged.
   */
  private static String removeLocale(String name) {
    int i = name.indexOf('_');
    if (i > 0) name = name.substring(0, i);
    return name;
  }

  /**
   * Each type name is parsed in the context of the comment, so short names resolve as they would
   * there; names that fail to parse are skipped without an item.
   */
  private static void addInferredTypeItems(PsiComment element, CompletionResultSet result, boolean asStatic, Collection<String> typeNames) {
    for (String typeName : typeNames) {
      try {
        PsiType psiType = JavaPsiFacade.getInstance(element.getProject()).getElementFactory().createTypeFromText(typeName, element);
        result.addElement(new FtlPsiTypeCanonicalLookupElement(psiType, asStatic));
      }
      catch (IncorrectOperationException ignored) {}
    }
  }

  @NotNull
  private static Couple<Collection<String>> inferVariableType(FtlVariable variable) {
    return inferVariableType(ReferencesSearch.search(variable));
  }

  @NotNull
  public static Couple<Collection<String>> inferVariableType(Query<PsiReference> query) {
    Ref<Set<String>> intersection = Ref.create(null);
    Ref<Set<String>> intersectionStatic = Ref.create(null);
    Ref<Boolean> onlyScalar = Ref.create(null);
    List<FtlQualifiedReference> parentReferences = new ArrayList<>();
    List<FtlLoopVariable> loopVariables = new ArrayList<>();
    query.forEach(psiReference -> {
      if (!(psiReference instanceof FtlQualifiedReference)) return true;
      FtlQualifiedReference reference = (FtlQualifiedReference)psiReference;
      PsiElement parent = reference.getValidExpression().getParent();
      // onlyScalar stays TRUE only while every qualified reference sits directly in an
      // interpolation; one use elsewhere sets it to FALSE for good. With no qualified references
      // it stays null and both results come back empty.
      if (parent instanceof FtlInterpolation) {
        if (onlyScalar.isNull()) onlyScalar.set(Boolean.TRUE);
      }
      else {
        onlyScalar.set(Boolean.FALSE);
      }
      FtlQualifiedReference parentReference = reference.getParentReference();
      // A reference with a named parent reference feeds that member name into the class search; a
      // bare reference used as the subject of a list directive feeds in that list's loop variables
      // instead.
      if (parentReference != null) {
        String referenceName = parentReference.getReferenceName();
        if (isNotEmpty(referenceName)) {
          parentReferences.add(parentReference);
        }
      }
      else if (parent instanceof FtlListDirective) {
        loopVariables.addAll(((FtlListDirective)parent).getMainLoopVariables());
      }
      return true;
    });

    if (onlyScalar.get() == Boolean.TRUE) {
      // Pure interpolation use carries no member information, so a fixed set of printable types is
      // returned with no static types.
      return Couple.of(asList("java.lang.String", "java.util.Date", "java.lang.Number"), Collections.emptyList());
    }

    // Each usage narrows the candidates: if one member suggests {A, B} and another {B, C}, only
    // {B} remains.
    for (FtlQualifiedReference parentReference : parentReferences) {
      Couple<Set<String>> classes = suggestClassesWithMember(parentReference);
      intersect(classes.first, intersection);
      intersect(classes.second, intersectionStatic);
    }

    // A variable iterated by a list gets, for each instance type T inferred for its loop variable,
    // both Collection<T> and T[], and these are intersected with the member-based candidates.
    for (FtlLoopVariable loopVariable : loopVariables) {
      Set<String> collections = new THashSet<>();
      for (String type : inferVariableType(loopVariable).first) {
        collections.add("java.util.Collection<" + type + ">");
        collections.add(type + "[]");
      }
      intersect(collections, intersection);
    }

    return Couple.of(intersection.isNull() ? Collections.emptySet() : intersection.get(),
                     intersectionStatic.isNull() ? Collections.emptySet() : intersectionStatic.get());
  }

  /**
   * Collects classes that have a member matching the reference name, splitting instance and static
   * matches. A call looks for methods of that name; any other reference looks for a field, the
   * getter name and the boolean-getter name, so "title" also searches "getTitle" and "isTitle".
   * The first flag is set for the method-name searches and the second selects the static set.
   */
  public static Couple<Set<String>> suggestClassesWithMember(FtlQualifiedReference reference) {
    PsiFile file = reference.getElement().getContainingFile();
    String referenceName = reference.getReferenceName();
    // inferVariableType only passes parent references whose names are non-empty.
    assert referenceName != null;
    Set<String> classes = new THashSet<>();
    Set<String> classesStatic = new THashSet<>();
    if (reference.isCall()) {
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classesStatic, true, true);
    }
    else {
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classes, false, false);
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classesStatic, false, true);
      String getter = PropertyUtilBase.suggestGetterName(referenceName, null);
      CreateFromUsageUtils.addClassesWithMember(getter, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(getter, file, classesStatic, true, true);
      String isGetter = PropertyUtilBase.suggestGetterName(referenceName, PsiType.BOOLEAN);
      CreateFromUsageUtils.addClassesWithMember(isGetter, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(isGetter, file, classesStatic, true, true);
    }
    return Couple.of(classes, classesStatic);
  }

  /**
   * The first set is stored by reference and later sets shrink it in place with retainAll, so each
   * caller passes a freshly built set.
   */
  private static void intersect(Set<String> classes, Ref<Set<String>> to) {
    if (to.isNull()) to.set(classes);
    else to.get().retainAll(classes);
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // Every provider above is skipped for files without an FTL view provider.
    if (!hasFtlViewProvider(parameters.getOriginalFile())) return;
    super.fillCompletionVariants(parameters, result);
  }
}
