/*
 * Sorts and regroups the import specs of a Go file by the code style settings, and also reports
 * which specs are out of order and where a new import should be inserted. Imports of a declaration
 * are first split into groups at blank lines (importGroups), then into sub-groups by rank
 * (splitToSubGroups via rankImport), and each sub-group is ordered by path and then name.
 * Rewriting builds text for the sorted specs, parses it into a fresh declaration, copies its
 * contents in before an anchor and only then deletes the old range, so the anchors must still be
 * in the tree when inserting. Declarations whose only spec is a C import are left out by every
 * sorting path. SDK membership is decided by the SDK source directory together with a set of
 * predefined paths.
 */
package com.selradex.util;

import com.selradex.GoTypes;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("RedundantIfStatement")
public class GoImportsSorter {
  private static final Logger LOG = Logger.getInstance(GoImportsSorter.class);

  /**
   * Orders by path first; equal paths fall back to the alias name, so two specs importing the same
   * path with different aliases still get a fixed order.
   */
  private static final Comparator<GoImportSpec> COMPARATOR =
    (o1, o2) -> {
      int path = Comparing.compare(o1.getPath(), o2.getPath());
      return path != 0 ? path : Comparing.compare(o1.getName(), o2.getName());
    };

  /**
   * Paths treated as SDK imports even when the SDK has no source directory; forFile passes an
   * empty set, so there only the SDK directory decides.
   */
  @NotNull
  private final Set<String> myPredefinedSdkImportPaths;
  @NotNull private final GoFile myFile;

  @NotNull private final GoCodeStyleSettings.ImportSorting mySortingType;
  private final boolean myGroupStdlib;
  private final boolean myGroupCurrentProjectImports;
  private final boolean mySingleDeclaration;
  /**
   * Only has an effect together with myGroupStdlib: then SDK specs from every blank-line group of
   * a declaration are gathered into one group.
   */
  private final boolean mySingleStdlibSubGroup;

  @NotNull
  public static GoImportsSorter forFile(@NotNull GoFile file) {
    GoCodeStyleSettings settings = GoCodeStyleSettings.getSettings(file);
    return new GoImportsSorter(file,
                               settings.IMPORT_SORTING,
                               settings.GROUP_STDLIB_IMPORTS,
                               settings.GROUP_CURRENT_PROJECT_IMPORTS,
                               settings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION,
                               settings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP,
                               Collections.emptySet());
  }

  public GoImportsSorter(@NotNull GoFile file,
                         @NotNull GoCodeStyleSettings.ImportSorting sortingType,
                         boolean groupStdlib,
                         boolean groupCurrentProjectImports,
                         boolean singleDeclaration,
                         boolean singleStdlibSubGroup,
                         @NotNull Set<String> predefinedSdkPaths) {
    myPredefinedSdkImportPaths = predefinedSdkPaths;
    myFile = file;
    mySortingType = sortingType;
    myGroupStdlib = groupStdlib;
    myGroupCurrentProjectImports = groupCurrentProjectImports;
    mySingleDeclaration = singleDeclaration;
    mySingleStdlibSubGroup = singleStdlibSubGroup;
  }

  /**
   * Does nothing when sorting is disabled or there are no imports; otherwise either merges all
   * declarations into the first one and sorts it, or sorts each declaration where it stands.
   */
  public void sortImports() {
    if (mySortingType == GoCodeStyleSettings.ImportSorting.NONE || myFile.getImports().isEmpty()) return;

    if (mySingleDeclaration) {
      moveImportSpecsInOneDeclarationAndSort();
    }
    else {
      sortImportsInDeclarations();
    }
  }

  /**
   * Returns an insertion point only within the first declaration that has specs, because every
   * path through that declaration's loop body returns. Sub-groups are walked in order: a sub-group
   * of higher rank means inserting before it and starting a new group; an equal rank means
   * inserting before the first spec that sorts after the new one, or after the last spec and its
   * trailing comments. Example with GOIMPORTS ranking: sub-groups "fmt" (0) and "mylib" (1), new
   * path "github.com/a/b" (rank 2) matches neither, so the result is that declaration, no anchor
   * and newGroup true.
   */
  @Nullable
  public NewImportInfo findBeforeAnchorForNewImport(@NotNull String importPath) {
    if (mySortingType == GoCodeStyleSettings.ImportSorting.NONE || myFile.getImports().isEmpty()) return null;

    Collection<GoImportDeclaration> declarations = getImportDeclarationsListWithoutCImport(myFile.getImportList());
    if (declarations.isEmpty()) return null;

    Project project = myFile.getProject();

    // The spec is built only so it can be ranked and compared with COMPARATOR; it is not added to
    // the file.
    GoImportSpec newImport = GoElementFactory.createImportSpec(myFile, importPath, null);
    VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(GoUtil.module(myFile)).getSrcDir();
    int rank = rankImport(newImport, sdkHome);

    for (GoImportDeclaration declaration : declarations) {
      if (declaration.getImportSpecList().isEmpty()) continue;

      for (List<GoImportSpec> imports : importGroups(declaration)) {
        for (List<GoImportSpec> subGroup : splitToSubGroups(imports)) {
          GoImportSpec firstImport = ContainerUtil.getFirstItem(subGroup);
          if (firstImport == null) continue;

          int subGroupRank = rankImport(firstImport, sdkHome);
          if (rank < subGroupRank) {
            return new NewImportInfo(declaration, beforeAnchor(declaration, firstImport), true);
          }
          else if (rank == subGroupRank) {
            for (GoImportSpec anImport : subGroup) {
              if (COMPARATOR.compare(anImport, newImport) > 0) {
                return new NewImportInfo(declaration, beforeAnchor(declaration, anImport), false);
              }
            }

            PsiElement anchor = afterAnchor(ContainerUtil.getLastItem(subGroup));
            // The anchor is the last spec or its last trailing comment, so its next sibling is the
            // element to insert before; null when nothing follows it.
            return new NewImportInfo(declaration, anchor != null ? anchor.getNextSibling() : null, false);
          }
        }
      }

      return new NewImportInfo(declaration, null, true);
    }

    return null;
  }

  /**
   * Collects the specs to flag as unsorted. In single-declaration mode, having more than one
   * declaration means every spec of every declaration is reported.
   */
  @NotNull
  public List<? extends PsiElement> getUnsortedElements() {
    GoImportList importList = myFile.getImportList();
    List<GoImportDeclaration> importDeclarationList = getImportDeclarationsListWithoutCImport(importList);
    if (importList == null || mySortingType == GoCodeStyleSettings.ImportSorting.NONE || importDeclarationList.isEmpty()) {
      return ContainerUtil.emptyList();
    }

    if (mySingleDeclaration && importDeclarationList.size() > 1) {
      return importList.getImportDeclarationList().stream()
        .flatMap(e -> e.getImportSpecList().stream())
        .collect(Collectors.toList());
    }

    List<PsiElement> result = new SmartList<>();
    for (GoImportDeclaration declaration : importDeclarationList) {
      List<List<GoImportSpec>> importGroups = importGroups(declaration);
      List<GoImportSpec> regroupedSdkImports = regroupAndGetSdkImportsIfNeeded(importGroups);

      // The regroup call has already removed the SDK specs from importGroups, so when SDK imports
      // are scattered only they are reported, and the first declaration that needs this ends the
      // search.
      if (!regroupedSdkImports.isEmpty()) return regroupedSdkImports;

      for (List<GoImportSpec> imports : importGroups) {
        if (!isSorted(imports)) {
          result.addAll(imports);
        }
      }
    }

    return result;
  }

  /**
   * Moves every SDK spec out of its group into one list, which mutates importGroups, and decides
   * whether they were scattered. Scattered means a group mixes SDK and non-SDK specs, or SDK specs
   * were already gathered and this group starts with a non-SDK spec or follows a blank line.
   * Example: groups ["fmt","os"], ["github.com/a"], ["strings"]; the third group sees the github
   * spec between "os" and "strings", so it counts as regrouped and ["fmt","os","strings"] is
   * returned.
   */
  private List<GoImportSpec> regroupAndGetSdkImportsIfNeeded(@NotNull List<List<GoImportSpec>> importGroups) {
    if (!myGroupStdlib || !mySingleStdlibSubGroup) return Collections.emptyList();

    VirtualFile sdkHome = GoSdkService.getInstance(myFile.getProject()).getSdk(GoUtil.module(myFile)).getSrcDir();
    if (sdkHome == null && myPredefinedSdkImportPaths.isEmpty()) return Collections.emptyList();

    boolean regrouped = false;
    List<GoImportSpec> sdkGroup = new SmartList<>();
    for (List<GoImportSpec> group : importGroups) {
      boolean sdkGroupBefore = false;
      GoImportSpec firstSpec = ContainerUtil.getFirstItem(group);
      // Once regrouped is set the check is skipped, because the result can no longer change.
      if (!regrouped && !sdkGroup.isEmpty() && firstSpec != null) {
        GoImportSpec lastSdkSpec = sdkGroup.get(sdkGroup.size() - 1);
        sdkGroupBefore = !isSdkImport(firstSpec, sdkHome) || hasEmptyLineBetween(lastSdkSpec, firstSpec, true);
      }

      boolean sdkImports = false;
      boolean nonSdkImports = false;
      Iterator<GoImportSpec> iterator = group.iterator();
      while (iterator.hasNext()) {
        GoImportSpec spec = iterator.next();
        if (isSdkImport(spec, sdkHome)) {
          iterator.remove();
          sdkGroup.add(spec);
          sdkImports = true;
        }
        else {
          nonSdkImports = true;
        }
      }

      if (sdkImports && (sdkGroupBefore || nonSdkImports)) {
        regrouped = true;
      }
    }

    // Groups left empty by the moves are dropped so callers do not rewrite empty ranges.
    importGroups.removeIf(List::isEmpty);
    // An empty result tells callers nothing needs regrouping; this also covers a declaration with
    // no SDK specs, since an empty list counts as sorted.
    return !regrouped && isSorted(sdkGroup) ? Collections.emptyList() : sdkGroup;
  }


  /**
   * Walks siblings from element1 toward element2 and counts newlines in whitespace; two or more
   * mean a blank line. With commentResetsEmptyLines a comment restarts the count, so "\n// c\n"
   * gives 1 then 1 and is false, while "\n\n" is true. Any other element except a semicolon counts
   * as a separation.
   */
  private static boolean hasEmptyLineBetween(@NotNull PsiElement element1,
                                             @NotNull PsiElement element2,
                                             boolean commentResetsEmptyLines) {
    int newLineCount = 0;

    for (PsiElement element = element1.getNextSibling(); element != null && element != element2; element = element.getNextSibling()) {
      if (element instanceof PsiWhiteSpace) {
        newLineCount += StringUtil.countChars(element.getText(), '\n');
        if (newLineCount > 1) return true;
      }
      else if (element instanceof PsiComment) {
        if (commentResetsEmptyLines) {
          newLineCount = 0;
        }
      }
      else if (element.getNode().getElementType() != GoTypes.SEMICOLON) {
        return true;
      }
    }

    return false;
  }

  @NotNull
  private static List<GoImportDeclaration> getImportDeclarationsListWithoutCImport(@Nullable GoImportList importList) {
    if (importList == null) return Collections.emptyList();

    return ContainerUtil.filter(importList.getImportDeclarationList(), declaration -> {
      List<GoImportSpec> specList = declaration.getImportSpecList();
      if (specList.size() == 1) {
        GoImportSpec spec = ContainerUtil.getFirstItem(specList);
        return spec == null || !spec.isCImport();
      }

      return true;
    });
  }

  @NotNull
  private static List<List<GoImportSpec>> importGroups(@NotNull GoImportDeclaration declaration) {
    List<GoImportSpec> imports = declaration.getImportSpecList();
    if (imports.size() <= 1) {
      return new SmartList<List<GoImportSpec>>(imports);
    }

    List<List<GoImportSpec>> result = new ArrayList<>();
    List<GoImportSpec> currentList = new SmartList<>();

    GoImportSpec prevImport = null;
    for (GoImportSpec anImport : imports) {
      if (prevImport != null && hasEmptyLineBetween(prevImport, anImport, true) && !currentList.isEmpty()) {
        result.add(currentList);
        currentList = new SmartList<>();
      }

      currentList.add(anImport);
      prevImport = anImport;
    }

    if (!currentList.isEmpty()) {
      result.add(currentList);
    }

    return result;
  }

  /**
   * A group whose specs have different ranks counts as unsorted even if alphabetical, because
   * those ranks must end up in separate sub-groups.
   */
  private boolean isSorted(@NotNull List<GoImportSpec> importsGroup) {
    if (importsGroup.size() < 2) return true;
    if (splitToSubGroups(importsGroup).size() > 1) return false;
    for (int i = 1; i < importsGroup.size(); i++) {
      if (COMPARATOR.compare(importsGroup.get(i - 1), importsGroup.get(i)) > 0) {
        return false;
      }
    }
    return true;
  }

  private void sortImportsInDeclarations() {
    GoImportList importList = myFile.getImportList();
    Collection<GoImportDeclaration> declarations = getImportDeclarationsListWithoutCImport(importList);
    if (declarations.isEmpty()) return;

    for (GoImportDeclaration declaration : declarations) {
      sortImportDeclaration(declaration);
    }
    if (importList != null) {
      // Reformatting the whole list afterwards normalizes the whitespace left by the inserts and
      // deletes.
      CodeEditUtil.markToReformat(importList.getNode(), true);
    }
  }

  /**
   * Each spec of a later declaration is recreated in the target from its path and alias only, and
   * the old declaration is deleted afterwards. The target is replaced by the new spec's parent
   * declaration, since adding a spec may yield a different declaration element.
   */
  private void moveImportSpecsInOneDeclarationAndSort() {
    GoImportList importList = myFile.getImportList();
    if (importList == null) return;

    List<GoImportDeclaration> declarations = getImportDeclarationsListWithoutCImport(importList);
    GoImportDeclaration declaration = ContainerUtil.getFirstItem(declarations);
    if (declaration == null) return;

    for (GoImportDeclaration oldDeclaration : declarations) {
      if (declaration == oldDeclaration) continue;

      for (GoImportSpec importSpec : oldDeclaration.getImportSpecList()) {
        GoImportSpec newImportSpec = declaration.addImportSpec(importSpec.getPath(), importSpec.getAlias(), null);
        GoImportDeclaration newDeclaration = PsiTreeUtil.getParentOfType(newImportSpec, GoImportDeclaration.class);

        if (newDeclaration != null) {
          declaration = newDeclaration;
        }
        else {
          LOG.error("Cannot create import declaration. ImportList: " + importList.getText());
        }
      }

      oldDeclaration.delete();
    }

    CodeEditUtil.markToReformat(importList.getNode(), true);
    sortImportDeclaration(declaration);
  }

  /**
   * When SDK specs are scattered, a blank line is inserted before the first spec (or its upper
   * comments), the sorted SDK specs go in before that blank line, and then each original SDK spec
   * is deleted together with its comments. The remaining groups no longer contain SDK specs. After
   * a regroup every one of them is rewritten even if already sorted; otherwise only unsorted
   * groups with two or more specs are.
   */
  private void sortImportDeclaration(@NotNull GoImportDeclaration declaration) {
    List<List<GoImportSpec>> importGroups = importGroups(declaration);
    List<GoImportSpec> regroupedSdkImports = regroupAndGetSdkImportsIfNeeded(importGroups);
    if (!regroupedSdkImports.isEmpty()) {
      GoImportSpec firstItem = ContainerUtil.getFirstItem(declaration.getImportSpecList());
      //noinspection ConstantConditions
      if (firstItem != null) {
        PsiElement newLine = declaration.addBefore(GoElementFactory.createNewLine(declaration.getProject(), 2),
                                                   beforeAnchor(declaration, firstItem));

        sortAndReplaceSubGroup(regroupedSdkImports, declaration, newLine);

        for (GoImportSpec sdkImport : regroupedSdkImports) {
          declaration.deleteChildRange(beforeAnchor(declaration, sdkImport), afterAnchor(sdkImport));
        }
      }
    }

    for (List<GoImportSpec> imports : importGroups) {
      if (regroupedSdkImports.isEmpty() && (imports.size() < 2 || isSorted(imports))) continue;

      GoImportSpec firstImport = ContainerUtil.getFirstItem(imports);
      GoImportSpec lastImport = ContainerUtil.getLastItem(imports);
      if (firstImport == null || lastImport == null) continue;

      // Both ends are computed before inserting so the delete below still covers exactly the
      // original specs, their comments and the whitespace between them.
      PsiElement firstElement = beforeAnchor(declaration, firstImport);
      PsiElement lastElement = afterAnchor(lastImport);

      sortAndReplace(imports, declaration, firstElement);

      // Deletion comes after insertion because firstElement is the insertion anchor and must still
      // be in the tree when sortAndReplace runs.
      declaration.deleteChildRange(firstElement, lastElement);
    }
  }

  /**
   * Writes each sub-group in ascending rank order, with a blank line between consecutive
   * sub-groups, all before the same anchor.
   */
  private void sortAndReplace(@NotNull List<GoImportSpec> imports,
                              @NotNull GoImportDeclaration declaration,
                              @NotNull PsiElement anchor) {
    Collection<List<GoImportSpec>> subGroups = splitToSubGroups(imports);

    boolean isFirst = true;
    for (List<GoImportSpec> subGroup : subGroups) {
      if (!isFirst) {
        PsiElement newLine = PsiParserFacade.SERVICE.getInstance(declaration.getProject()).createWhiteSpaceFromText("\n\n");
        declaration.addBefore(newLine, anchor);
      }
      isFirst = false;

      sortAndReplaceSubGroup(subGroup, declaration, anchor);
    }
  }

  @NotNull
  private Collection<List<GoImportSpec>> splitToSubGroups(@NotNull List<GoImportSpec> importsGroup) {
    if (!requireGrouping()) {
      return Collections.singletonList(importsGroup);
    }

    VirtualFile sdkHome = GoSdkService.getInstance(myFile.getProject()).getSdk(GoUtil.module(myFile)).getSrcDir();

    return importsGroup.stream().collect(Collectors.groupingBy(importSpec -> rankImport(importSpec, sdkHome),
                                                                                         TreeMap::new, Collectors.toList())).values();
  }

  /**
   * Checks go from SDK to current project to the GOIMPORTS rules. Examples: "fmt" with stdlib
   * grouping is 0; "github.com/a/b" under GOIMPORTS is 2; "appengine/x" is 3, and so is
   * "appengine.com/x", since the prefix test comes before the dot test. With grouping off every
   * spec is 1.
   */
  private int rankImport(@NotNull GoImportSpec importSpec, @Nullable VirtualFile sdkHome) {
    if (!requireGrouping()) return 1;

    String importSpecPath = importSpec.getPath();
    if (myGroupStdlib && isSdkImport(importSpec, sdkHome)) {
      return 0;
    }
    else if (myGroupCurrentProjectImports && isCurrentProjectImport(importSpec)) {
      return 4;
    }
    else if (mySortingType == GoCodeStyleSettings.ImportSorting.GOIMPORTS) {
      if (importSpecPath.startsWith("appengine")) {
        return 3;
      }
      else if (StringUtil.containsChar(importSpecPath, '.')) {
        return 2;
      }
    }

    return 1;
  }

  private boolean requireGrouping() {
    return mySortingType == GoCodeStyleSettings.ImportSorting.GOIMPORTS || myGroupStdlib || myGroupCurrentProjectImports;
  }

  private boolean isSdkImport(@NotNull GoImportSpec importSpec, @Nullable VirtualFile sdkHome) {
    return myPredefinedSdkImportPaths.contains(importSpec.getPath()) || (sdkHome != null && GoSdkUtil.isSdkImport(importSpec, sdkHome));
  }

  /**
   * True when the import resolves to a package with a directory inside project content whose
   * nearest vendor directory, as found by findVendorDir, is the same as that of the importing
   * file. The content roots of all Go modules are passed as the root set for that search.
   */
  private boolean isCurrentProjectImport(@NotNull GoImportSpec importSpec) {
    VirtualFile importSpecFile = importSpec.getContainingFile().getVirtualFile();
    VirtualFile importSpecDir = importSpecFile != null ? importSpecFile.getParent() : null;
    Project project = importSpec.getProject();

    Set<VirtualFile> rootDirs = new HashSet<>();
    for (Module module : GoSdkUtil.getGoModules(project)) {
      ContainerUtil.addAll(rootDirs, ModuleRootManager.getInstance(module).getContentRoots());
    }
    VirtualFile currentFileVendorDir = GoVendoringUtil.findVendorDir(importSpecDir, importSpecFile, rootDirs);

    ProjectFileIndex index = ProjectFileIndex.getInstance(project);
    for (GoPackage goPackage : importSpec.resolve(GoPsiImplUtil.createContextOnElement(myFile))) {
      for (VirtualFile directory : goPackage.getDirectories()) {
        if (index.isInContent(directory) && Objects.equals(currentFileVendorDir,
                                                           GoVendoringUtil.findVendorDir(directory, directory, rootDirs))) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Sorts the caller's list in place, then writes a parenthesized block with each spec's upper
   * comments on the lines above it and its trailing comments after it. For example, specs b "x"
   * and "a" become the text ( "a" then b "x" ), with one spec per line. Parsing that text through
   * the element factory produces real PSI, and everything strictly between the parentheses is
   * copied in before the anchor.
   */
  private static void sortAndReplaceSubGroup(@NotNull List<GoImportSpec> importsSubGroup,
                                             @NotNull GoImportDeclaration declaration,
                                             @NotNull PsiElement anchor) {
    importsSubGroup.sort(COMPARATOR);

    StringBuilder newText = new StringBuilder("(\n");
    for (GoImportSpec anImport : importsSubGroup) {
      List<PsiComment> upperComments = GoDocumentationProvider.getUpperComments(anImport);
      if (!upperComments.isEmpty()) {
        StringUtil.join(upperComments, value -> value.getText(), "\n", newText);
        newText.append("\n");
      }

      newText.append(anImport.getText());
      StringUtil.join(GoDocumentationProvider.getAfterComments(anImport), value -> value.getText(), " ", newText);
      newText.append("\n");
    }
    newText.append(")");

    if (newText.length() > 0) {
      String newImportDeclarationText = newText.toString();
      GoImportDeclaration newDeclaration =
        GoElementFactory.createImportDeclaration(declaration.getProject(), newImportDeclarationText);
      PsiElement lparen = newDeclaration.getLparen();
      PsiElement rparen = newDeclaration.getRparen();
      LOG.assertTrue(rparen != null && lparen != null, "Something impossible happened. New text: " + newImportDeclarationText);
      declaration.addRangeBefore(lparen.getNextSibling(), rparen.getPrevSibling(), anchor);
    }
  }

  @Contract("_, !null -> !null")
  @Nullable
  private static PsiElement beforeAnchor(@NotNull GoImportDeclaration declaration, @Nullable GoImportSpec spec) {
    if (spec == null) return null;

    PsiComment firstComment = ContainerUtil.getFirstItem(GoDocumentationProvider.getUpperComments(spec));

    return firstComment != null && firstComment.getParent() == declaration ? firstComment : spec;
  }

  @Nullable
  private static PsiElement afterAnchor(@Nullable GoImportSpec spec) {
    if (spec == null) return null;

    PsiComment lastComment = ContainerUtil.getLastItem(GoDocumentationProvider.getAfterComments(spec));

    return ObjectUtils.notNull(lastComment, spec);
  }

  /**
   * Result of findBeforeAnchorForNewImport: the declaration to insert into and the element to
   * insert before, where null means no element inside it was chosen. newGroup is true when the new
   * import's rank is below that of the sub-group it goes before, or when no sub-group matched.
   */
  public static final class NewImportInfo {
    @NotNull
    public final GoImportDeclaration declaration;

    @Nullable
    public final PsiElement anchor;
    public final boolean newGroup;

    private NewImportInfo(@NotNull GoImportDeclaration declaration, @Nullable PsiElement anchor, boolean newGroup) {
      this.declaration = declaration;
      this.anchor = anchor;
      this.newGroup = newGroup;
    }
  }
}
