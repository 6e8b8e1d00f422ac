/*
 * Splits the comma-separated value of one JSP import attribute into text ranges and marks each
 * range as static when it starts with "static ". It wraps the ranges in statement objects for the
 * owning import list, built lazily and filtered by that flag. Parsing runs at most once per state
 * into two parallel volatile arrays. Each getter publishes its list with compareAndSet, so
 * concurrent callers share the same objects. delete and replace rewrite the attribute text and
 * then null the ranges, so the next call reparses the new value.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

class JspxImportListAttribute {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspxImportListAttribute");
  private final @NotNull XmlAttribute myAttribute;
  private final @NotNull JspxImportList myImportList;

  /**
   * Lists of wrapper statements, filled on first request. getIndex compares against their elements
   * by identity, so the objects handed out must be the ones stored here.
   */
  private final AtomicReference<List<JspxImportStatementImpl>> myImports = new AtomicReference<>();
  private final AtomicReference<List<JspxStaticImportStatement>> myStaticImports = new AtomicReference<>();

  /**
   * Parallel to myIsStaticImport: entry i is the range of import i within the attribute value.
   * Null means not yet parsed, or cleared after an edit.
   */
  private volatile TextRange[] myImportStatementRanges;
  private volatile boolean[] myIsStaticImport;

  JspxImportListAttribute(@NotNull XmlAttribute attribute, @NotNull JspxImportList importList) {
    myAttribute = attribute;
    myImportList = importList;
  }

  JspxImportStatementImpl @NotNull [] getImportStatements() {
    ensureRangesAreBuilt();

    List<JspxImportStatementImpl> imports = myImports.get();
    if (imports == null) {
      boolean[] staticImport = myIsStaticImport;
      final TextRange[] importStatementRanges = myImportStatementRanges;
      imports = new ArrayList<>(importStatementRanges.length);
      for (int i = 0; i < importStatementRanges.length; i++) {
        if (!staticImport[i]) {
          imports.add(new JspxImportStatementImpl(myImportList, this, importStatementRanges[i]));
        }
      }
      // If another thread published first, its list is used instead, so every caller gets the same
      // statement instances.
      if (!myImports.compareAndSet(null, imports)) {
        imports = myImports.get();
      }
    }

    return imports.toArray(new JspxImportStatementImpl[0]);
  }

  @NotNull JspxStaticImportStatement @NotNull [] getStaticImportStatements() {
    ensureRangesAreBuilt();

    List<JspxStaticImportStatement> imports = myStaticImports.get();
    if (imports == null) {
      TextRange[] importStatementRanges = myImportStatementRanges;
      final boolean[] staticImport = myIsStaticImport;
      imports = new ArrayList<>(importStatementRanges.length);
      for (int i = 0; i < importStatementRanges.length; i++) {
        if (staticImport[i]) {
          imports.add(new JspxStaticImportStatement(myImportList, this, importStatementRanges[i]));
        }
      }
      if (!myStaticImports.compareAndSet(null, imports)) {
        imports = myStaticImports.get();
      }
    }

    return imports.toArray(new JspxStaticImportStatement[0]);
  }

  private void ensureRangesAreBuilt() {
    final TextRange[] importStatementRanges = myImportStatementRanges;
    final boolean[] staticImport = myIsStaticImport;
    // Both arrays are written separately, so parsing is skipped only when both are present.
    if (importStatementRanges != null && staticImport != null) return;

    String importList = getAttribute().getValue();
    if (importList == null) {
      myImportStatementRanges = TextRange.EMPTY_ARRAY;
      myIsStaticImport = ArrayUtilRt.EMPTY_BOOLEAN_ARRAY;
      return;
    }

    List<TextRange> ranges = new ArrayList<>();
    List<Boolean> isStatic = new ArrayList<>();
    int start = 0;
    int delim = 0;
    // Example: for "a.B, static c.D.e" the first pass yields range [0,3). The second trims "
    // static c.D.e" to a static range [5,17). Then start becomes 18, which reaches the length of
    // 17 and ends the loop.
    do {
      delim = importList.indexOf(',', start);
      if (delim == -1) {
        delim = importList.length();
      }
      // Stops once start reaches the end of the value, including after a trailing comma.
      if (start >= importList.length()) break;
      String importString = importList.substring(start, delim);

      //remove white spaces bounding import statement
      importString = importString.trim();
      // The first match from start lies inside the current segment, because the segment contains
      // the trimmed text. A blank segment gives offset start and an empty range.
      int trimOffset = importList.indexOf(importString, start);
      boolean isStaticImport = false;
      final String staticPrefix = "static ";
      if (importString.startsWith(staticPrefix)) {
        isStaticImport = true;
      }

      TextRange textRange = new TextRange(trimOffset, trimOffset + importString.length());
      // Blank segments, such as the middle of "a,,b", are dropped, so indexes count only non-empty
      // imports.
      if (!textRange.isEmpty()) {
        ranges.add(textRange);
        isStatic.add(isStaticImport);
      }

      start = delim + 1;
    }
    while (true);

    boolean[] booleans = new boolean[isStatic.size()];
    for (int i = 0; i < isStatic.size(); i++) {
      final Boolean isS = isStatic.get(i);
      booleans[i] = isS;
    }

    myImportStatementRanges = ranges.toArray(TextRange.EMPTY_ARRAY);
    myIsStaticImport = booleans;
  }

  void delete(int index) {
    // Called to make sure the ranges are parsed and myImports exists before the removal below.
    getImportStatements();
    TextRange[] importStatementRanges = myImportStatementRanges;
    if (importStatementRanges.length > 1) {
      final TextRange textRange;
      if (index > 0) {
        // Removes the preceding separator together with the import. Example: in "a.B, c.D",
        // deleting index 1 cuts [3,8) and leaves "a.B".
        textRange = new TextRange(importStatementRanges[index - 1].getEndOffset(), importStatementRanges[index].getEndOffset());
      }
      else {
        // Removes from the value start to the next import. Example: in "a.B, c.D", deleting index
        // 0 cuts [0,5) and leaves "c.D".
        textRange = new TextRange(0, importStatementRanges[index + 1].getStartOffset());
      }
      myImports.get().remove(index);
      replacePartOfAttribute(textRange, "");
    } else {
      try {
        XmlTag xmlTag = getAttribute().getParent();
        // With a single import, the whole tag goes if it has an empty body and this is its only
        // attribute; otherwise only the attribute is removed.
        if (xmlTag.getValue().getTextRange().getLength() == 0 && xmlTag.getAttributes().length == 1) {
          xmlTag.delete();
        } else {
          myAttribute.delete();
        }
        myImportStatementRanges = null;
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  void replace(int index, String fqn) {
    getImportStatements();
    TextRange[] importStatementRanges = myImportStatementRanges;
    TextRange importStatementRange = importStatementRanges[index];
    replacePartOfAttribute(importStatementRange, fqn);
  }

  /**
   * Splices newValue over the range in the current value. The value is non-null here because the
   * ranges were parsed from it. Clearing the ranges makes later reads reparse the edited text.
   */
  private void replacePartOfAttribute(final TextRange importStatementRange, String newValue) {
    try {
      String value = getAttribute().getValue();
      assert value != null;
      getAttribute().setValue(value.substring(0, importStatementRange.getStartOffset()) + newValue + value.substring(importStatementRange.getEndOffset()));
      myImportStatementRanges = null;
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  public XmlAttribute getAttribute() {
    return myAttribute;
  }

  /**
   * Searches the static or non-static list according to the statement's type and returns -1 when
   * the object is not in it.
   */
  int getIndex(JspxImportStatement statement) {
    List<? extends JspxImportStatementImpl> imports = (List)(statement instanceof JspxStaticImportStatement? myStaticImports : myImports).get();
    for (int i = 0; i < imports.size(); i++) {
      JspxImportStatement importStatement = imports.get(i);
      if (importStatement == statement) {
        return i;
      }
    }
    return -1;
  }
}
