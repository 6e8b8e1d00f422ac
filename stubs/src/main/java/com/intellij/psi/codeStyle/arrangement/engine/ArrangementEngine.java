// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.engine;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.arrangement.ArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.ArrangementSettings;
import com.intellij.psi.codeStyle.arrangement.NameAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.Rearranger;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementMatchRule;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementSectionRule;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementStandardSettingsAware;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rearranges a file's members by the arrangement rules: the language's registered rearranger parses the entries, each entry
 * goes to the first rule (by priority) that matches it, and the entries take the places in the rules' order.
 */
public class ArrangementEngine {
  public static ArrangementEngine getInstance() {
    return new ArrangementEngine();
  }

  /** Arranges the entries within the ranges by the rearranger's default settings (the stand-in keeps no arrangement settings). */
  public void arrange(PsiFile file, Collection<? extends TextRange> ranges) {
    Rearranger<?> rearranger = Rearranger.EXTENSION.forLanguage(file.getLanguage());
    ArrangementSettings settings = rearranger instanceof ArrangementStandardSettingsAware aware ? aware.getDefaultSettings() : null;
    if (settings == null) return;
    PsiDocumentManager documents = PsiDocumentManager.getInstance(file.getProject());
    Document document = documents.getDocument(file);
    List<? extends ArrangementEntry> entries = rearranger.parse(file, document, new ArrayList<>(ranges), settings);
    String text = document.getText();
    String arranged = render(text, 0, text.length(), entries, settings);
    if (arranged.equals(text)) return;
    document.replaceString(0, text.length(), arranged);
    documents.commitDocument(document);
  }

  /** The text from start to end with the entries (and theirs, in turn) put in the order of the rules. */
  private static String render(String text, int start, int end, List<? extends ArrangementEntry> entries, ArrangementSettings settings) {
    List<ArrangementEntry> places = new ArrayList<>(entries);
    places.sort(Comparator.comparingInt(ArrangementEntry::getStartOffset));
    List<ArrangementEntry> arranged = arrange(places, settings.getSections(), settings.getRulesSortedByPriority(), null);
    StringBuilder result = new StringBuilder();
    int offset = start;
    for (int i = 0; i < places.size(); i++) {
      ArrangementEntry entry = arranged.get(i);
      result.append(text, offset, places.get(i).getStartOffset())
        .append(render(text, entry.getStartOffset(), entry.getEndOffset(), entry.getChildren(), settings));
      offset = places.get(i).getEndOffset();
    }
    return result.append(text, offset, end).toString();
  }

  /**
   * The entries in the order of the sections' rules: each goes to the first of the rules by priority that matches it; those that
   * no rule matches follow in their order. An entry comes after the entries it depends on.
   */
  public static <E extends ArrangementEntry> List<E> arrange(Collection<E> entries,
                                                             List<ArrangementSectionRule> sectionRules,
                                                             List<? extends ArrangementMatchRule> rulesByPriority,
                                                             Map<E, ArrangementSectionRule> entryToSection) {
    Map<ArrangementMatchRule, List<E>> byRule = new LinkedHashMap<>();
    List<E> unmatched = new ArrayList<>();
    for (E entry : entries) {
      ArrangementMatchRule match = null;
      if (entry.canBeMatched()) {
        for (ArrangementMatchRule rule : rulesByPriority) {
          if (rule.getMatcher().isMatched(entry)) {
            match = rule;
            break;
          }
        }
      }
      if (match == null) unmatched.add(entry);
      else byRule.computeIfAbsent(match, r -> new ArrayList<>()).add(entry);
    }
    List<E> ordered = new ArrayList<>();
    for (ArrangementSectionRule section : sectionRules) {
      for (ArrangementMatchRule rule : section.getMatchRules()) {
        List<E> matched = byRule.remove(rule);
        if (matched == null) continue;
        if (rule.getOrderType() == StdArrangementTokens.Order.BY_NAME) {
          matched.sort(Comparator.comparing(e -> e instanceof NameAwareArrangementEntry n && n.getName() != null ? n.getName() : ""));
        }
        if (entryToSection != null) for (E e : matched) entryToSection.put(e, section);
        ordered.addAll(matched);
      }
    }
    for (List<E> rest : byRule.values()) ordered.addAll(rest);
    ordered.addAll(unmatched);
    // an entry waits until the entries it depends on are placed
    Set<ArrangementEntry> all = new HashSet<>(ordered);
    Set<ArrangementEntry> placed = new HashSet<>();
    List<E> result = new ArrayList<>();
    List<E> waiting = new ArrayList<>(ordered);
    while (!waiting.isEmpty()) {
      E next = null;
      for (E e : waiting) {
        List<? extends ArrangementEntry> dependencies = e.getDependencies();
        if (dependencies == null || dependencies.stream().allMatch(d -> placed.contains(d) || !all.contains(d))) {
          next = e;
          break;
        }
      }
      if (next == null) next = waiting.get(0);
      waiting.remove(next);
      placed.add(next);
      result.add(next);
    }
    return result;
  }
}
