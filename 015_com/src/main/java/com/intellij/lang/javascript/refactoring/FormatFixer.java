/*
 * Reformats a text range after code has been edited, in one of several ways chosen by Mode. The
 * create factories widen the caller's range over nearby whitespace as the mode requires. They keep
 * the result as a RangeMarker in the host document, so edits made before fixFormat move it along.
 * fixFormat either runs the full formatter over the tracked range, or runs doReformat with
 * blank-line keeping set to zero and then puts back the newlines that were around the range. merge
 * and mergeSingleFile group fixers by file and fold overlapping ranges of the same kind into one
 * fixer, and fixAll runs a list of fixers in order.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JSLanguageUtil;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlCodeStyleSettings;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CharArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FormatFixer {

  /**
   * Only Reformat and ReformatExactRange lead to a full reformat in fixFormat; the other modes go
   * through the whitespace-preserving path.
   */
  public enum Mode {
    /**
     * reformat everything up to and including the next \n character,
     * not leaving any whitespaces before or after reformatted range
     */
    FirstLinebreak,
    /**
     * reformat and not leave unreformatted whitespaces in the middle
     */
    Reformat,
    /**
     * reformat only given range
     */
    ReformatExactRange,
    /**
     * fix whitespace, extending the range over the whitespace following it
     */
    FollowingWhitespace,
    /**
     * reformat whole lines intersecting with given range, do not remove leading and trailing whitespaces
     */
    InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact
  }

  private static final Logger LOG = Logger.getInstance(FormatFixer.class.getName());

  /**
   * Lives in the host document, so offsets stay correct across edits made between create and
   * fixFormat.
   */
  private final RangeMarker myRangeMarker;
  /**
   * PSI of the host view provider's base language, not necessarily the file given to create.
   */
  private final PsiFile myFile;
  private final Document myDocument;
  /**
   * Picks the branch taken in fixFormat and keeps merged ranges apart in mergeSingleFile.
   */
  private final boolean myIsReformat;
  /**
   * Set only for ReformatExactRange; it stops fixFormat from stretching the end over trailing
   * whitespace.
   */
  private boolean myFreezeRange;

  public static FormatFixer create(@NotNull PsiFile file, @NotNull TextRange possibleRange, @NotNull FormatFixer.Mode mode) {
    Document document = file.getViewProvider().getDocument();
    // Callers without a document must use the overload that takes one.
    assert document != null : "Should be invoked only when having a document";
    return create(file, possibleRange, document, mode);
  }

  public static FormatFixer create(@NotNull PsiFile file,
                                   @NotNull TextRange possibleRange,
                                   @NotNull Document document,
                                   @NotNull FormatFixer.Mode mode) {
    // An invalid file is only logged and the fixer is still built; substring can throw when the
    // range lies past the text, so the log then shows the range instead.
    if (!file.isValid()) {
      String detail;
      try {
        detail = " with text: '" + possibleRange.substring(file.getText()) + "'";
      } catch (StringIndexOutOfBoundsException e) {
        detail = " with invalid range: " + possibleRange;
      }
      LOG.error("invalid file: " + file.getName() + detail);
    }
    int reformatRangeStart = possibleRange.getStartOffset();
    int reformatRangeEnd = possibleRange.getEndOffset();

    CharSequence text = document.getCharsSequence();
    // Returns before any widening, so the range stays exactly as given.
    if (mode == Mode.ReformatExactRange) {
      FormatFixer fixer = new FormatFixer(true, file, document, reformatRangeStart, reformatRangeEnd);
      fixer.myFreezeRange = true;
      return fixer;
    }

    if (mode == Mode.InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact) {
      // Snaps to whole lines and then runs over the whitespace that follows: in "ab cd\nef gh\n
      // x", range 3..8 becomes 0..11 and then 0..14, stopping at 'x'.
      reformatRangeStart = document.getLineStartOffset(document.getLineNumber(reformatRangeStart));
      reformatRangeEnd = document.getLineEndOffset(document.getLineNumber(reformatRangeEnd - 1));
      reformatRangeEnd = CharArrayUtil.shiftForward(text, reformatRangeEnd, " \t\n");
    } else if (mode == Mode.FirstLinebreak) {
      // Moves back over spaces and tabs only, so a preceding newline stays out; in "x  foo
      // \nbar", range 3..6 becomes 1..8 and then 1..9 by taking the '\n'.
      if (reformatRangeStart > 0) {
        reformatRangeStart = CharArrayUtil.shiftBackward(text, reformatRangeStart - 1, " \t") + 1;
      }
      reformatRangeEnd = CharArrayUtil.shiftForward(text, reformatRangeEnd, " \t");
      // A newline that is the last character of the document is not taken.
      if (reformatRangeEnd < text.length() - 1 && text.charAt(reformatRangeEnd) == '\n') reformatRangeEnd++;
    } else if (mode == Mode.Reformat) {
      if (reformatRangeStart > 0) {
        // Unlike FirstLinebreak, both ends run across newlines as well.
        reformatRangeStart = CharArrayUtil.shiftBackward(text, reformatRangeStart - 1, " \t\n") + 1;
      }
      reformatRangeEnd = CharArrayUtil.shiftForward(text, reformatRangeEnd, " \t\n");
    } else if (mode == Mode.FollowingWhitespace) {
      if (reformatRangeStart > 0) {
        // it is incorrect to incorporate \n from leading whitespace
        // because it may be from the previous line
        reformatRangeStart = CharArrayUtil.shiftBackward(text, reformatRangeStart - 1, " \t") + 1;
      }
      reformatRangeEnd = CharArrayUtil.shiftForward(text, reformatRangeEnd, " \t\n");
    } else {
      // Reached only for a mode not handled above; the range is then used unchanged.
      LOG.error(String.valueOf(mode));
    }
    // Of the modes that reach this line, only Reformat selects the full-reformat path.
    return new FormatFixer(mode == Mode.Reformat, file, document, reformatRangeStart, reformatRangeEnd);
  }

  private FormatFixer(boolean isReformat, PsiFile file, Document document, int reformatRangeStart, int reformatRangeEnd) {
    myIsReformat = isReformat;
    PsiElement context = file.getContext();
    // A non-null context marks an injected fragment; its range is mapped to host offsets, and the
    // host file and document replace the injected ones so the marker lives in the host.
    if (context != null) {
      TextRange range = InjectedLanguageManager.getInstance(file.getProject()).injectedToHost(file, new TextRange(reformatRangeStart, reformatRangeEnd));
      file = context.getContainingFile();
      document = file.getViewProvider().getDocument();
      reformatRangeStart = range.getStartOffset();
      reformatRangeEnd = range.getEndOffset();
    }
    assert document != null;
    myRangeMarker = document.createRangeMarker(reformatRangeStart, reformatRangeEnd);
    myDocument = document;

    final FileViewProvider viewProvider = file.getViewProvider();
    // Using the base-language PSI gives fixers of the same file the same myFile, which merge
    // groups by.
    myFile = viewProvider.getPsi(viewProvider.getBaseLanguage());
  }

  public static FormatFixer create(PsiElement from, PsiElement to, FormatFixer.Mode mode) {
    PsiFile file = from.getContainingFile();
    // Both ends must lie in one file; the range runs from the start of the earlier element to the
    // end of the later one.
    LOG.assertTrue(file == to.getContainingFile());
    return create(file, from.getTextRange().union(to.getTextRange()), mode);
  }

  public static FormatFixer create(PsiElement element, FormatFixer.Mode mode) {
    return create(element, element, mode);
  }

  public void fixFormat() {
    Project project = myFile.getProject();
    // Applies pending PSI operations and unblocks the document before it is read and edited below.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(myDocument);
    // An invalidated marker or a range that has shrunk to empty leaves nothing to format.
    if (!myRangeMarker.isValid()) {
      return;
    }
    int changeStart = myRangeMarker.getStartOffset();
    // Clamps the end so it never passes the current document length.
    int changeEnd = Math.min(myRangeMarker.getEndOffset(), myDocument.getTextLength());
    if (changeStart >= changeEnd) {
      return;
    }
    if (myIsReformat) {
      // Unless frozen, the end again runs over the whitespace that now follows, because the text
      // may have changed since create.
      if (!myFreezeRange) changeEnd = CharArrayUtil.shiftForward(myDocument.getCharsSequence(), changeEnd, " \t\n");
      CodeStyleManager.getInstance(project).reformatText(myFile, changeStart, changeEnd);
    } else {
      // Finds the whitespace run before the range; if it starts with '\n', that newline belongs to
      // the previous line and is left out: in "a;\n\n  b" with the range at 'b' (6), start goes to
      // 2 and then 3.
      int start = changeStart > 0?
                  CharArrayUtil.shiftBackward(myDocument.getCharsSequence(), changeStart - 1, " \t\n") + 1 :
                  changeStart;
      if (start < changeStart && myDocument.getCharsSequence().charAt(start) == '\n') {
        start++;
      }
      int end = CharArrayUtil.shiftForward(myDocument.getCharsSequence(), changeEnd, " \t\n");
      // Fallback marker in case the reformat invalidates the original one.
      RangeMarker widerRange = myDocument.createRangeMarker(start, end);
      // doReformat keeps no blank lines, so the newlines in the surrounding whitespace are counted
      // here (1 in the example above) and put back afterwards.
      int newlinesBeforeRange = StringUtil.countNewLines(myDocument.getCharsSequence().subSequence(start, changeStart));
      int newlinesAfterRange = StringUtil.countNewLines(myDocument.getCharsSequence().subSequence(changeEnd, end));
      doReformat(myFile, changeStart, changeEnd);
      RangeMarker rangeMarker = myRangeMarker;
      if (!rangeMarker.isValid()) {
        rangeMarker = widerRange;
      }
      if (newlinesBeforeRange > 0 || newlinesAfterRange > 0) {
        if (rangeMarker.isValid()) {
          if (newlinesBeforeRange > 0) {
            myDocument.insertString(rangeMarker.getStartOffset(), StringUtil.repeatSymbol('\n', newlinesBeforeRange));
          }
          if (newlinesAfterRange > 0) {
            // If the range now holds only spaces and tabs, the trailing newlines go at its start
            // rather than after its end.
            final boolean afterAsBefore =
              isTabsAndSpaces(myDocument.getText().substring(rangeMarker.getStartOffset(), rangeMarker.getEndOffset()));
            myDocument
              .insertString(afterAsBefore ? rangeMarker.getStartOffset() : rangeMarker.getEndOffset(), StringUtil.repeatSymbol('\n',
                                                                                                                               newlinesAfterRange)
              );
          }
          // Commits so the PSI matches the inserted newlines.
          PsiDocumentManager.getInstance(project).commitDocument(myDocument);
        }
      }
    }
  }

  /**
   * Also true for an empty sequence.
   */
  private static boolean isTabsAndSpaces(CharSequence s) {
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) != ' ' && s.charAt(i) != '\t') return false;
    }
    return true;
  }

  /**
   * Each file's fixers are merged separately and the lists are joined in the MultiMap's key order.
   */
  public static List<FormatFixer> merge(List<? extends FormatFixer> formatters) {
    MultiMap<PsiFile, FormatFixer> byFiles = MultiMap.create();
    for (FormatFixer formatter : formatters) {
      byFiles.putValue(formatter.myFile, formatter);
    }
    ArrayList<FormatFixer> result = new ArrayList<>();
    for (PsiFile file : byFiles.keySet()) {
      result.addAll(mergeSingleFile((List<FormatFixer>)byFiles.get(file)));
    }
    return result;
  }

  public static List<FormatFixer> mergeSingleFile(final List<FormatFixer> formatters) {
    // Lists of zero or one fixer are returned as they are, with no copy made.
    if (formatters.size() < 2) {
      return formatters;
    }
    // The first fixer's file and document serve as the reference that the assertions check every
    // other fixer against.
    final PsiFile file = formatters.iterator().next().myFile;
    final Document document = formatters.iterator().next().myDocument;
    Map<TextRange, FormatFixer> fixWhitespace = new HashMap<>();
    Map<TextRange, FormatFixer> reformats = new HashMap<>();
    for (FormatFixer f : formatters) {
      // Fixers whose marker was invalidated are dropped from the result.
      if (!f.myRangeMarker.isValid()) {
        continue;
      }
      LOG.assertTrue(file == f.myFile);
      LOG.assertTrue(document == f.myDocument);
      // Reformat and whitespace ranges are merged only within their own kind, because the two
      // kinds run different code in fixFormat.
      if (f.myIsReformat) {
        addRange(reformats, f);
      }
      else {
        addRange(fixWhitespace, f);
      }

    }

    // don't merge disjoint
    Map<TextRange, FormatFixer> reformatsUnited = new HashMap<>();
    Iterator<Map.Entry<TextRange, FormatFixer>> i = reformats.entrySet().iterator();
    while(i.hasNext()) {
      Map.Entry<TextRange, FormatFixer> e = i.next();
      if (unionIfIntersects(reformatsUnited, e.getValue())) {
        i.remove();
      }
    }
    reformatsUnited.putAll(reformats);

    // Whitespace fixers come before reformat fixers; order inside each group follows HashMap
    // iteration.
    List<FormatFixer> result = new ArrayList<>();
    result.addAll(fixWhitespace.values());
    result.addAll(reformatsUnited.values());
    return result;
  }

  /**
   * A range already covered by an existing key adds nothing; otherwise covered or overlapping keys
   * are removed and folded in. With existing 0..10 and 20..30, adding 8..22 yields a single key
   * 0..30.
   */
  private static void addRange(Map<TextRange, FormatFixer> ranges, FormatFixer f) {
    TextRange toAdd = TextRange.create(f.myRangeMarker);
    Collection<TextRange> toRemove = new ArrayList<>();
    for(TextRange existing: ranges.keySet()) {
      if (existing.contains(toAdd)) return;
      if (toAdd.contains(existing)) toRemove.add(existing);
      if (existing.intersects(toAdd)) {
        toRemove.add(existing);
        toAdd = existing.union(toAdd);
      }
    }
    ranges.keySet().removeAll(toRemove);
    // The merged fixer is built with the private constructor, so its myFreezeRange is false even
    // when f had it set.
    ranges.put(toAdd, new FormatFixer(f.myIsReformat, f.myFile, f.myDocument, toAdd.getStartOffset(), toAdd.getEndOffset()));
  }

  /**
   * Returns false on an empty map, true when a key already covers f, and otherwise whether f
   * overlapped and was folded in, taking isReformat from any existing entry.
   */
  private static boolean unionIfIntersects(Map<TextRange, FormatFixer> ranges, FormatFixer f) {
    if (ranges.isEmpty()) return false;
    boolean isReformat =  ranges.values().iterator().next().myIsReformat;
    TextRange toAdd = TextRange.create(f.myRangeMarker);
    Collection<TextRange> toRemove = new ArrayList<>();
    boolean intersects = false;
    for(TextRange existing: ranges.keySet()) {
      if (existing.contains(toAdd)) return true;
      if (existing.intersects(toAdd)) {
        toRemove.add(existing);
        toAdd = existing.union(toAdd);
        intersects = true;
      }
    }
    if (intersects) {
      ranges.keySet().removeAll(toRemove);
      ranges.put(toAdd, new FormatFixer(isReformat, f.myFile, f.myDocument, toAdd.getStartOffset(), toAdd.getEndOffset()));
    }
    return intersects;
  }

  public static void doReformat(PsiFile file, final int startOffset, final int endOffset) {
    final CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(file.getProject());
    final CodeStyleSettings currentSettings = CodeStyle.getSettings(file);
    // The dialect is taken at the start offset, so the settings changed below belong to the
    // language found there.
    final Language dialect = JSLanguageUtil.getLanguageDialect(file, startOffset);
    final CommonCodeStyleSettings langSettings = currentSettings.getCommonSettings(dialect);
    final XmlCodeStyleSettings xmlSettings = currentSettings.getCustomSettings(XmlCodeStyleSettings.class);
    final JSCodeStyleSettings jsSettings = currentSettings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(dialect));
    // All values changed below are saved first, so the finally block can put them back.
    final int blankLinesInCode = langSettings.KEEP_BLANK_LINES_IN_CODE;
    final int blankLinesInDeclarations = langSettings.KEEP_BLANK_LINES_IN_DECLARATIONS;
    final int blankLinesBeforeRBrace = langSettings.KEEP_BLANK_LINES_BEFORE_RBRACE;
    final int blankLinesAroundField = langSettings.BLANK_LINES_AROUND_FIELD;
    final int blankLinesAroundFieldInInterface = langSettings.BLANK_LINES_AROUND_FIELD_IN_INTERFACE;
    final int blankLinesAroundMethod = langSettings.BLANK_LINES_AROUND_METHOD;
    final int blankLinesAroundMethodInInterface = langSettings.BLANK_LINES_AROUND_METHOD_IN_INTERFACE;
    final int blankLinesBeforeImports = langSettings.BLANK_LINES_BEFORE_IMPORTS;
    final int blankLinesAfterImports = langSettings.BLANK_LINES_AFTER_IMPORTS;
    final int blankLinesAroundFunction = jsSettings.BLANK_LINES_AROUND_FUNCTION;
    final int xmlBlankLines = xmlSettings.XML_KEEP_BLANK_LINES;
    final boolean xmlKeepWhiteSpacesInsideCdata = xmlSettings.XML_KEEP_WHITE_SPACES_INSIDE_CDATA;
    try {
      // Zeroing blank-line keeping lets the formatter remove the blank lines around the range;
      // fixFormat counts them beforehand and puts them back.
      langSettings.KEEP_BLANK_LINES_IN_DECLARATIONS = 0;
      langSettings.KEEP_BLANK_LINES_BEFORE_RBRACE = 0;
      langSettings.KEEP_BLANK_LINES_IN_CODE = 0;
      langSettings.BLANK_LINES_AROUND_METHOD = 0;
      langSettings.BLANK_LINES_AROUND_METHOD_IN_INTERFACE = 0;
      langSettings.BLANK_LINES_AROUND_FIELD = 0;
      langSettings.BLANK_LINES_AROUND_FIELD_IN_INTERFACE = 0;
      langSettings.BLANK_LINES_BEFORE_IMPORTS = 0;
      langSettings.BLANK_LINES_AFTER_IMPORTS = 0;
      jsSettings.BLANK_LINES_AROUND_FUNCTION = 0;
      xmlSettings.XML_KEEP_BLANK_LINES = 0;
      xmlSettings.XML_KEEP_WHITE_SPACES_INSIDE_CDATA = false;
      codeStyleManager.reformatText(file, startOffset, endOffset);
    } finally {
      // Runs even when reformatText throws, so the changed settings never outlive this call.
      langSettings.KEEP_BLANK_LINES_IN_DECLARATIONS = blankLinesInDeclarations;
      langSettings.KEEP_BLANK_LINES_BEFORE_RBRACE = blankLinesBeforeRBrace;
      langSettings.KEEP_BLANK_LINES_IN_CODE = blankLinesInCode;
      langSettings.BLANK_LINES_AROUND_FIELD = blankLinesAroundField;
      langSettings.BLANK_LINES_AROUND_FIELD_IN_INTERFACE = blankLinesAroundFieldInInterface;
      langSettings.BLANK_LINES_AROUND_METHOD = blankLinesAroundMethod;
      langSettings.BLANK_LINES_AROUND_METHOD_IN_INTERFACE = blankLinesAroundMethodInInterface;
      langSettings.BLANK_LINES_BEFORE_IMPORTS = blankLinesBeforeImports;
      langSettings.BLANK_LINES_AFTER_IMPORTS = blankLinesAfterImports;
      jsSettings.BLANK_LINES_AROUND_FUNCTION = blankLinesAroundFunction;
      xmlSettings.XML_KEEP_BLANK_LINES = xmlBlankLines;
      xmlSettings.XML_KEEP_WHITE_SPACES_INSIDE_CDATA = xmlKeepWhiteSpacesInsideCdata;
    }
  }

  static public void fixAll(final List<? extends FormatFixer> inlinedPlacesFormatFixers) {
    // Runs in list order; each fixer reads its own marker, so edits made by earlier fixers shift
    // the ranges of later ones.
    for (FormatFixer formatter : inlinedPlacesFormatFixers) {
      formatter.fixFormat();
    }
  }
}
