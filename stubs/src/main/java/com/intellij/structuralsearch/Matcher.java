// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch;

import com.intellij.dupLocator.iterators.NodeIterator;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.MatchContext;
import com.intellij.structuralsearch.impl.matcher.compiler.CompileContext;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;
import com.intellij.structuralsearch.impl.matcher.iterators.SsrFilteringNodeIterator;
import com.intellij.structuralsearch.impl.matcher.strategies.MatchingStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Structural search: the pattern's text, parsed in the options' language (its variables as names), is compiled by that language's registered
 * profile; each element of the searched tree that the pattern's strategy takes is tried, the pattern's top-level
 * elements against it and its next siblings.
 */
public class Matcher {
  private final Project myProject;
  private final MatchOptions myOptions;

  public Matcher(Project project, MatchOptions options) {
    myProject = project;
    myOptions = options;
  }

  /** The matches in the element's tree, outer ones first; none where no profile takes the options' language. */
  public List<MatchResult> findMatches(PsiElement root) {
    Language dialect = myOptions.getDialect();
    StructuralSearchProfile profile = StructuralSearchUtil.getProfileByLanguage(dialect);
    PsiFile patternFile = profile == null ? null : PsiFileFactory.getInstance(myProject).createFileFromText("pattern", dialect,
      CompiledPattern.TYPED_VAR.matcher(myOptions.getSearchPattern()).replaceAll(CompiledPattern.TYPED_VAR_PREFIX + "$1"));
    if (patternFile == null) return List.of();
    List<PsiElement> tops = new ArrayList<>();
    for (NodeIterator it = new SsrFilteringNodeIterator(patternFile.getFirstChild()); it.hasNext(); it.advance()) tops.add(it.current());
    CompiledPattern pattern = new CompiledPattern();
    profile.compile(tops.toArray(new PsiElement[0]), new GlobalCompilingVisitor(new CompileContext(pattern, myOptions)));
    MatchContext context = new MatchContext(pattern, myOptions);
    GlobalMatchingVisitor matcher = new GlobalMatchingVisitor(context);
    matcher.setVisitor(profile.createMatchingVisitor(matcher));
    List<MatchResult> results = new ArrayList<>();
    if (!tops.isEmpty()) collect(root, tops, matcher, results);
    return results;
  }

  private static void collect(PsiElement element, List<PsiElement> tops, GlobalMatchingVisitor matcher, List<MatchResult> results) {
    MatchContext context = matcher.getMatchContext();
    MatchingStrategy strategy = context.getPattern().getStrategy();
    NodeIterator code = new SsrFilteringNodeIterator(element);
    if (code.current() == element && (strategy == null || strategy.continueMatching(element))) {
      context.getBindings().clear();
      boolean matched = true;
      for (PsiElement top : tops) {
        if (!code.hasNext() || !matcher.match(top, code.current())) {
          matched = false;
          break;
        }
        code.advance();
      }
      if (matched) results.add(new MatchResult(element, context.getBindings()));
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, tops, matcher, results);
  }
}
