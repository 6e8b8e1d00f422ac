/*
 * calculate() walks the scope's JavaScript and TypeScript files through the file type index and
 * fills myImports with one entry per file and one item per import it declares. getNodesAndEdges()
 * then turns that map into UI nodes and import edges for the given provider. It reads only the
 * map, so it returns empty lists until calculate() has run. Items are hashed by their element, or
 * by their name once that is gone, so equal items collapse into one key or one node.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The ES6 imports of the JavaScript and TypeScript files of a scope: each file and each module it imports, and who imports whom. */
public class JSModuleDependencyData {
  private final Project myProject;
  private final GlobalSearchScope myScope;
  /**
   * Importer to imported items, in the order they were found; the linked map and sets keep that
   * order, and equal imports from one file are kept once.
   */
  private final Map<JSStructuralDiagramItem, Set<JSStructuralDiagramItem>> myImports = new LinkedHashMap<>();

  public JSModuleDependencyData(Project project, GlobalSearchScope scope) {
    myProject = project;
    myScope = scope;
  }

  public void calculate() {
    // A linked set, so a type that appears in both lists is scanned once and the order of the
    // lists is kept.
    Set<FileType> types = new LinkedHashSet<>(DialectDetector.JAVASCRIPT_FILE_TYPES);
    types.addAll(TypeScriptUtil.TYPESCRIPT_FILE_TYPES);
    PsiManager psiManager = PsiManager.getInstance(myProject);
    for (FileType type : types) {
      for (VirtualFile file : FileTypeIndex.getFiles(type, myScope)) {
        // Files the PSI manager cannot load are skipped and get no node.
        PsiFile psiFile = myScope.contains(file) ? psiManager.findFile(file) : null;
        if (psiFile == null) continue;
        // A file gets its key before its imports are read, so a file that imports nothing still
        // becomes a node.
        Set<JSStructuralDiagramItem> imported = myImports.computeIfAbsent(item(psiFile, file.getName()), k -> new LinkedHashSet<>());
        for (ES6ImportDeclaration declaration : ES6ImportPsiUtil.getImportDeclarations(psiFile)) {
          ES6FromClause from = declaration.getFromClause();
          if (from == null) continue;
          // Only a file target counts, and the first one wins if several resolve. Otherwise the
          // item has no pointer and is keyed by the unquoted module text, so two files importing
          // the same unresolved name share one node.
          PsiElement target = from.resolveReferencedElements().stream().filter(PsiFile.class::isInstance).findFirst().orElse(null);
          imported.add(target != null ? item(target, ((PsiFile)target).getName())
                                      : new JSStructuralDiagramItem(null, ES6ImportPsiUtil.getUnquotedFromClauseText(declaration), true));
        }
      }
    }
  }

  /**
   * A smart pointer is used so the item can still reach its element after the file is reparsed.
   */
  private JSStructuralDiagramItem item(PsiElement element, String name) {
    return new JSStructuralDiagramItem(SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(element), name, true);
  }

  /**
   * The nodes map gives each distinct item exactly one node, so a file that both imports and is
   * imported appears once, with edges in and out.
   */
  public Pair<List<JSStructuralUiNode>, List<JSStructuralUiEdge>> getNodesAndEdges(JSModulesDiagramProvider provider) {
    Map<JSStructuralDiagramItem, JSStructuralUiNode> nodes = new LinkedHashMap<>();
    List<JSStructuralUiEdge> edges = new ArrayList<>();
    for (Map.Entry<JSStructuralDiagramItem, Set<JSStructuralDiagramItem>> entry : myImports.entrySet()) {
      JSStructuralUiNode source = nodes.computeIfAbsent(entry.getKey(), item -> new JSStructuralUiNode(item, provider));
      for (JSStructuralDiagramItem target : entry.getValue()) {
        edges.add(new JSStructuralUiEdge(source, nodes.computeIfAbsent(target, item -> new JSStructuralUiNode(item, provider))));
      }
    }
    return Pair.create(new ArrayList<>(nodes.values()), edges);
  }
}
