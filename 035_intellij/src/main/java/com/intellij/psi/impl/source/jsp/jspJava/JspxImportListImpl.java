/*
 * Presents the Java imports of a JSP page as a PSI import list. It collects the page-directive
 * import attributes that have no namespace or the JSP namespace. Each attribute gets a
 * JspxImportListAttribute, which parses the attribute text. The wrappers are cached until any PSI
 * modification; in dumb mode they are rebuilt on each call without looking at included files.
 * Queries flatten statements across attributes in directive order. Edits write back into the
 * directives: add appends to the last import attribute or creates a new page directive, replace
 * reconciles with another list, and delete removes each statement.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.application.options.CodeStyle;
import com.intellij.application.options.JspCodeStyleSettings;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiImportStatementBase;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxImportListImpl extends CompositePsiElement implements JspxImportList {
  public JspxImportListImpl() {
    super(JspElementTypeEx.JSP_IMPORT_LIST_WRAPPER);
  }

  /**
   * Creates one wrapper per matching attribute, so a tag with several qualifying import attributes
   * yields several wrappers. checkIncludes is passed on to the directive lookup.
   */
  private JspxImportListAttribute @NotNull [] computeAttributes(boolean checkIncludes) {
    List<JspxImportListAttribute> listAttributes = new ArrayList<>();
    List<XmlTag> allImportDirectives = getAllImportDirectives(checkIncludes);

    for(XmlTag xmlTag:allImportDirectives) {
      for (XmlAttribute attribute: xmlTag.getAttributes()) {
        if ("import".equals(attribute.getName())) {
          String namespace = attribute.getNamespace();
          if (namespace.isEmpty() || "http://java.sun.com/JSP/Page".equals(namespace)) {
            listAttributes.add(new JspxImportListAttribute(attribute, this));
          }
        }
      }
    }

    return listAttributes.toArray(new JspxImportListAttribute[0]);
  }

  /**
   * The break adds each page directive tag only once, even when it has more than one qualifying
   * import attribute.
   */
  private List<XmlTag> getAllImportDirectives(boolean checkIncludes) {
    List<XmlTag> importStatements = new ArrayList<>();

    JspFile jspFile = getJspRoot();
    XmlTag[] directiveTags = jspFile.getDirectiveTags(JspDirectiveKind.PAGE, checkIncludes);

    for(XmlTag directiveTag: directiveTags) {
      for(XmlAttribute attribute: directiveTag.getAttributes()) {
        if ("import".equals(attribute.getName())) {
          String namespace = attribute.getNamespace();
          if (namespace.isEmpty() || "http://java.sun.com/JSP/Page".equals(namespace)) {
            importStatements.add(directiveTag);
            break;
          }
        }
      }
    }
    return importStatements;
  }

  private JspFile getJspRoot() {
    FileViewProvider viewProvider = getContainingFile().getViewProvider();
    // Takes the PSI of the view provider's base language and casts it to JspFile.
    return (JspFile) viewProvider.getPsi(viewProvider.getBaseLanguage());
  }

  @Override public PsiImportStatement @NotNull [] getImportStatements() {
    JspxImportListAttribute[] importAttributes = getImportAttributes();
    List<JspxImportStatementImpl> importStatements = new ArrayList<>(importAttributes.length);
    for (JspxImportListAttribute importAttribute : importAttributes) {
      ContainerUtil.addAll(importStatements, importAttribute.getImportStatements());
    }
    return importStatements.isEmpty() ? PsiImportStatement.EMPTY_ARRAY : importStatements.toArray(PsiImportStatement.EMPTY_ARRAY);
  }

  /**
   * In dumb mode the attributes are recomputed on each call with includes excluded, and nothing is
   * cached. Otherwise the cached array depends on this element and the global modification count,
   * so any PSI change rebuilds fresh wrappers with empty statement caches.
   */
  private synchronized JspxImportListAttribute @NotNull [] getImportAttributes() {
    if (DumbService.getInstance(getProject()).isDumb()) {
      return computeAttributes(false);
    }

    return CachedValuesManager.getCachedValue(this, () -> {
      JspxImportListAttribute[] attributes = computeAttributes(true);
      return new CachedValueProvider.Result<>(attributes, this, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @Override
  public PsiImportStaticStatement @NotNull [] getImportStaticStatements() {
    List<JspxStaticImportStatement> importStatements = new ArrayList<>();
    JspxImportListAttribute[] importAttributes = getImportAttributes();
    for (JspxImportListAttribute importAttribute : importAttributes) {
      ContainerUtil.addAll(importStatements, importAttribute.getStaticImportStatements());
    }
    return importStatements.toArray(PsiImportStaticStatement.EMPTY_ARRAY);
  }

  @Override
  public PsiImportStatementBase @NotNull [] getAllImportStatements() {
    return ArrayUtil.mergeArrays(
      getImportStatements(),
      getImportStaticStatements(),
      PsiImportStatementBase.ARRAY_FACTORY);
  }

  @Override
  public PsiImportStatement findSingleClassImportStatement(String qName) {
    return findImportStatement(qName);
  }

  /**
   * The match is an exact string comparison against each non-static statement's qualified name.
   * Static imports are never found here.
   */
  @Nullable private PsiImportStatement findImportStatement(String text) {
    PsiImportStatement[] importStatements = getImportStatements();
    for (PsiImportStatement importStatement : importStatements) {
      if (text.equals(importStatement.getQualifiedName())) {
        return importStatement;
      }
    }

    return null;
  }

  @Override
  public PsiImportStatement findOnDemandImportStatement(String packageName) {
    // Finds a match only when a statement's qualified name is literally the package followed by
    // ".*".
    return findImportStatement(packageName + ".*");
  }

  @Override
  public PsiImportStatementBase findSingleImportStatement(String name) {
    return findImportStatement(name);
  }

  @Override
  public boolean isReplaceEquivalent(PsiImportList otherList) {
    PsiImportStatement[] importStatements1 = getImportStatements();
    PsiImportStatement[] importStatements2 = otherList.getImportStatements();

    if (importStatements1.length != importStatements2.length) return false;
    for (int i = 0; i < importStatements1.length; i++) {
      PsiImportStatement importStatement1 = importStatements1[i];
      PsiImportStatement importStatement2 = importStatements2[i];
      if (!Comparing.strEqual(importStatement1.getQualifiedName(), importStatement2.getQualifiedName())) return false;
    }

    return true;
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    if (!(element instanceof PsiImportStatement) && !(element instanceof PsiImportStaticStatement)) {
      throw new IncorrectOperationException("Cannot add anything but import statements into JSP import list: " + element);
    }

    XmlTag rootTag = getJspRoot().getRootTag();

    PsiImportStatementBase importStatement = (PsiImportStatementBase)element;

    boolean isStatic = importStatement instanceof PsiImportStaticStatement;

    String qualifiedName;
    if (isStatic) {
      PsiJavaCodeReferenceElement reference = importStatement.getImportReference();
      assert reference != null;
      qualifiedName = reference.getCanonicalText();
    }
    else {
      qualifiedName = ((PsiImportStatement)importStatement).getQualifiedName();
    }

    XmlTag lastImportDirective = findLastImportDirective();

    CodeStyleSettings codeStyleSettings = CodeStyle.getSettings(getJspRoot());
    JspCodeStyleSettings
      settings = (JspCodeStyleSettings)codeStyleSettings.getCustomSettings(JspCodeStyleSettings.class);
    
    // When the comma style is preferred and a directive exists, the import is appended to that
    // directive's import attribute. Example: "a.B" plus a static import of c.D.e becomes "a.B,
    // static c.D.e".
    if (settings.JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST && lastImportDirective != null) {
      XmlAttribute attribute = lastImportDirective.getAttribute("import");
      assert attribute != null;
      attribute.setValue(attribute.getValue() + ", " + (isStatic ? "static " : "") + qualifiedName + (
                importStatement.isOnDemand() ? ".*" : ""
      ));
    } else {
      // The new directive goes after the last import directive, or, when there is none, after the
      // end of the root tag's start tag.
      ASTNode anchor = (lastImportDirective != null)? lastImportDirective.getNode() : XmlChildRole.START_TAG_END_FINDER.findChild(rootTag.getNode());

      ASTNode parent = (anchor == null)? null : TreeUtil.findParent(anchor, XmlElementType.XML_TAG);

      XmlTag directive = getJspRoot().createDirective(parent != null ? (XmlTag)parent.getPsi() : null, JspDirectiveKind.PAGE);
      String text = qualifiedName + (importStatement.isOnDemand() ? ".*" : "");
      if (isStatic) {
        text = "static " + text;
      }

      directive.setAttribute("import", text);
      if (anchor != null) {
        anchor.getTreeParent().getPsi().addAfter(directive, anchor.getPsi());
      }
      else {
        // Used only when no anchor was found; the directive then becomes a child of the root tag.
        rootTag.add(directive);
      }
    }

    // The edit changes PSI and so invalidates the cached attributes. The statements are re-read,
    // and the last one of the matching kind is returned as the added import.
    Object[] statements = isStatic ? (Object[])getImportStaticStatements() : (Object[])getImportStatements();
    return (PsiElement)statements[statements.length-1];
  }

  @Nullable private XmlTag findLastImportDirective() {
    // Uses only this file's directives, so additions never edit an included file.
    List<XmlTag> importDirectives = getAllImportDirectives(false);
    return importDirectives.isEmpty() ? null : importDirectives.get(importDirectives.size() - 1);
  }

  @Override
  public void delete() throws IncorrectOperationException {
    final PsiImportStatement[] importStatements = getImportStatements();
    for (PsiImportStatement importStatement : importStatements) {
      importStatement.delete();
    }
  }

  @Override
  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    if (!(newElement instanceof PsiImportList)) {
      throw new IncorrectOperationException("Can't replace import list with " + newElement);
    }

    PsiImportList importList = (PsiImportList)newElement;
    PsiImportStatement[] jspxImportStatements = getImportStatements();
    PsiImportStatement[] importStatements = importList.getImportStatements();

    List<PsiImportStatement> localImports = new ArrayList<>(jspxImportStatements.length);
    List<PsiImportStatement> includedImports = new ArrayList<>(jspxImportStatements.length);

    // Partition the jspx import statements into
    // (1) local (single-file) and (2) included (from multiple files).

    for (PsiImportStatement jspxImportStatement: jspxImportStatements) {
      JspxImportStatementImpl statement = (JspxImportStatementImpl) jspxImportStatement;
      if (statement.isForeignFileImport()) {
        includedImports.add(statement);
      } else {
        localImports.add(statement);
      }
    }

    // Walks the local statements in order, consuming one for each incoming import that is kept.
    Iterator<PsiImportStatement> iterator = localImports.iterator();

    for(PsiImportStatement statement:importStatements) {
      PsiJavaCodeReferenceElement importReference = statement.getImportReference();
      // Incoming statements without an import reference are ignored entirely.
      if (importReference != null) {
        boolean notInIncludedFiles = true;

        for (PsiImportStatement includedStatement : includedImports) {
          PsiJavaCodeReferenceElement reference = includedStatement.getImportReference();

          if (reference != null) {
            if (reference.getText().equals(importReference.getText())) {
              notInIncludedFiles = false;
              break;
            }
          }
        }

        if (notInIncludedFiles) {
          if (iterator.hasNext()) {
            iterator.next().replace(statement);
          } else {
            add(statement);
          }
        }
      }
    }

    // Any local statements not overwritten are surplus and are removed.
    while (iterator.hasNext()) {
      iterator.next().delete();
    }

    return this;
  }

  @Override
  public String toString() {
    return "JspxImportList";
  }
}
