/*
 * Parses a comma-separated import attribute value into text ranges, one per non-empty entry, and
 * flags each one static when its trimmed text starts with "static ". It then builds import
 * statement objects over those ranges. ensureRangesAreBuilt computes the ranges and flags lazily
 * and caches them in volatile fields. delete and replace rewrite the attribute text and null the
 * ranges, so the next access reparses the new value. The statement list for each kind is built
 * once and published with compareAndSet. Indices taken by delete and replace count both kinds
 * together, in attribute order.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

class JspxImportListAttribute {
  private final static Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspxImportListAttribute");
  private final XmlAttribute myAttribute;

  private final JspxImportList myImportList;
  /**
   * Non-static statements, built lazily and set once via compareAndSet; delete removes entries
   * from this list in place.
   */
  private final AtomicReference<List<JspxImportStatementImpl>> myImports;
  /**
   * Static statements, built and shared the same way as myImports.
   */
  private final AtomicReference<List<JspxStaticImportStatement>> myStaticImports;

  /**
   * Runs parallel to myImportStatementRanges: entry i is true when range i is a static import.
   * Both fields are null until parsed and again after an edit.
   */
  private volatile boolean[] myIsStaticImport;
  private volatile TextRange[] myImportStatementRanges;

  JspxImportListAttribute(@NotNull XmlAttribute attribute, @NotNull JspxImportList importList) {
    myImports = new AtomicReference<List<JspxImportStatementImpl>>();
    myStaticImports = new AtomicReference<List<JspxStaticImportStatement>>();
    myAttribute = attribute;
    myImportList = importList;
  }

  @NotNull
  JspxImportStatementImpl[] getImportStatements() {
    // Parsing first makes both cached arrays non-null for the reads below.
    ensureRangesAreBuilt();

    List<JspxImportStatementImpl> imports = myImports.get();

    if (imports == null) {
      // Copies each volatile field into a local once, so the loop does not see a later reset to
      // null.
      final boolean[] staticImport = myIsStaticImport;
      final TextRange[] importStatementRanges = myImportStatementRanges;
      imports = new ArrayList<JspxImportStatementImpl>(importStatementRanges.length);
      for (int i = 0; i < importStatementRanges.length; i++) {
        if (!staticImport[i])
          imports.add(new JspxImportStatementImpl(myImportList, this, importStatementRanges[i]));
      }
      // If another thread published a list first, that list is used and this one is dropped, so
      // all callers share the same statement objects.
      if (!myImports.compareAndSet(null, imports)) {
        imports = myImports.get();
      }
    }

    // Returns a fresh array, so callers changing it leave the cached list untouched.
    return imports.toArray(new JspxImportStatementImpl[0]);
  }

  @NotNull
  JspxStaticImportStatement[] getStaticImportStatements() {
    ensureRangesAreBuilt();

    List<JspxStaticImportStatement> imports = myStaticImports.get();

    if (imports == null) {
      final TextRange[] importStatementRanges = myImportStatementRanges;
      final boolean[] staticImport = myIsStaticImport;
      imports = new ArrayList<JspxStaticImportStatement>(importStatementRanges.length);
      for (int i = 0; i < importStatementRanges.length; i++) {
        if (staticImport[i])
          imports.add(new JspxStaticImportStatement(myImportList, this, importStatementRanges[i]));
      }
      if (!myStaticImports.compareAndSet(null, imports)) {
        imports = myStaticImports.get();
      }
    }

    return imports.toArray(new JspxStaticImportStatement[0]);
  }

  private void ensureRangesAreBuilt() {
    TextRange[] importStatementRanges = myImportStatementRanges;
    boolean[] staticImport = myIsStaticImport;
    // Both arrays must be present; a reset that lands between the two reads triggers a reparse.
    if (importStatementRanges != null && staticImport != null) return;

    String importList = getAttribute().getValue();
    // A missing value yields no statements instead of a failure.
    if (importList == null) {
      myImportStatementRanges = TextRange.EMPTY_ARRAY;
      myIsStaticImport = ArrayUtil.EMPTY_BOOLEAN_ARRAY;
      return;
    }

    List<TextRange> ranges = new ArrayList<TextRange>();
    List<Boolean> isStatic = new ArrayList<Boolean>();

    int start = 0;
    while (true) {
      // Each pass takes the text up to the next comma, or up to the end of the value for the last
      // entry.
      int delim = importList.indexOf(',', start);
      if (delim == -1) {
        delim = importList.length();
      }

      // A trailing comma leaves start equal to the length, which ends the loop without adding an
      // entry.
      if (start >= importList.length()) {
        break;
      }

      final String importString = importList.substring(start, delim);
      final String importClass = importString.trim();
      boolean isStaticImport = false;
      // Finds where the trimmed text begins. In "java.util.*, static a.B.c" the second piece
      // starts at 12 but its text starts at 13, giving a static range of 13..25.
      final int trimOffset = importList.indexOf(importClass, start);
      String staticPrefix = "static ";
      if (importClass.startsWith(staticPrefix)) {
        isStaticImport = true;
      }

      TextRange textRange = new TextRange(trimOffset, trimOffset + importClass.length());

      // Blank entries, such as the middle one in "a,,b", trim to nothing and are skipped, so no
      // range covers empty text.
      if (!textRange.isEmpty()) {
        ranges.add(textRange);
        isStatic.add(isStaticImport);
      }
      start = delim + 1;
    }

    final boolean[] booleans = new boolean[isStatic.size()];
    for (int i = 0; i < isStatic.size(); i++) {
      Boolean isStaticImport = isStatic.get(i);
      booleans[i] = isStaticImport;
    }

    myImportStatementRanges = ranges.toArray(TextRange.EMPTY_ARRAY);
    myIsStaticImport = booleans;
  }

  void delete(int index) {
    getImportStatements(); // order for myImportStatementRanges to be initialized

    TextRange[] importStatementRanges = myImportStatementRanges;

    // When other entries remain, the removed span also takes one neighbouring separator. For "a,
    // b, c" with ranges 0..1, 3..4 and 6..7, deleting index 1 cuts 1..4 to give "a, c", and
    // deleting index 0 cuts 0..3 to give "b, c".
    if (importStatementRanges.length > 1) {
      TextRange textRange;
      if (index > 0) {
        textRange = new TextRange(importStatementRanges[index - 1].getEndOffset(), importStatementRanges[index].getEndOffset());
      }
      else {
        textRange = new TextRange(0, importStatementRanges[index + 1].getStartOffset());
      }

      // index counts static and non-static imports together; the statement's own list counts its
      // kind only.
      boolean isStatic = myIsStaticImport[index];
      // For flags [false, true, false] and index 2, kindIndex ends at 1.
      int kindIndex = 0;
      for (int i = 0; i < index; i++) {
        if (myIsStaticImport[i] == isStatic) kindIndex++;
      }
      (isStatic ? myStaticImports : myImports).get().remove(kindIndex);
      replacePartOfAttribute(textRange, "");
    }
    else {
      try {
        final XmlTag parent = getAttribute().getParent();
        // Removing the last entry drops the attribute, or the whole tag when the tag has no
        // content and no other attributes.
        if ((parent.getValue().getTextRange().getLength() == 0) && parent.getAttributes().length == 1) {
          parent.delete();
        }
        else {
          myAttribute.delete();
        }

        // Forces a reparse of whatever value remains.
        myImportStatementRanges = null;
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  void replace(int index, String fqn) {
    getImportStatements(); // order for myImportStatementRanges to be initialized

    // The range covers only the trimmed entry, including any "static " prefix, so the surrounding
    // spaces and commas stay in place.
    final TextRange importStatementRange = myImportStatementRanges[index];
    replacePartOfAttribute(importStatementRange, fqn);
  }

  private void replacePartOfAttribute(final TextRange importStatementRange, final String newValue) {
    try {
      final String value = getAttribute().getValue();
      assert value != null;
      getAttribute().setValue(
        value.substring(0, importStatementRange.getStartOffset()) + newValue + value.substring(importStatementRange.getEndOffset()));
      // Offsets after the edit no longer match the text, so the ranges are dropped and rebuilt on
      // the next access.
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
   * Looks up by identity within the list of the statement's own kind. That list must already have
   * been built by the matching getter. Returns the statement's index among all ranges, static and
   * non-static together, as delete and replace take it, or -1 if not found.
   */
  int getIndex(JspxImportStatement statement) {
    ensureRangesAreBuilt();
    final boolean isStatic = statement instanceof JspxStaticImportStatement;
    List<? extends JspxImportStatementImpl> imports =
      (isStatic ? myStaticImports : myImports).get();
    for (int i = 0; i < imports.size(); i++) {
      final JspxImportStatement importStatement = imports.get(i);
      if (importStatement == statement) {
        // Converts position i within one kind into the overall index. With flags [false, true,
        // false], the second non-static statement (i = 1) maps to j = 2.
        for (int j = 0, kindIndex = 0; j < myIsStaticImport.length; j++) {
          if (myIsStaticImport[j] == isStatic && kindIndex++ == i) return j;
        }
      }
    }

    return -1;
  }
}
