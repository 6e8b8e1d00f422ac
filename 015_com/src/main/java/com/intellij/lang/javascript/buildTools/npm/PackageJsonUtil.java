/*
 * Recognises package.json files and their dependency sections in the JSON PSI tree, and finds
 * package.json files by walking up directories. It also creates a new package.json from a file
 * template, judges whether an npm version range can reach a given major version, and guesses a
 * dependency's executable name. The PSI checks build on isPackageJsonFile and isTopLevelProperty,
 * and every directory lookup goes through findChildPackageJsonFile. isVersionGreaterOrEqualMajor
 * splits the text into operator/version words and relies on the private parsing helpers below it.
 * The class holds only constant key names and no mutable state.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.CommonBundle;
import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.ElementCreator;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PackageJsonUtil {
  public static final String FILE_NAME = "package.json";
  public static final String DEPENDENCIES = "dependencies";
  public static final String DEV_DEPENDENCIES = "devDependencies";
  private static final String TEMPLATE_NAME = FILE_NAME;
  /**
   * Top-level keys whose object values are read as name-to-version maps; both spellings of the
   * bundled key are matched. The two dependency-listing methods and both dependency-property
   * checks all use this list.
   */
  private static final List<String> DEPENDENCIES_KEY = ContainerUtil.newArrayList(DEPENDENCIES, DEV_DEPENDENCIES, "optionalDependencies",
                                                                                "peerDependencies", "bundledDependencies",
                                                                                "bundleDependencies");

  private PackageJsonUtil() {
  }

  public static boolean isInsidePackageJsonFile(@NotNull PsiElement element) {
    return getContainingPackageJsonFile(element) != null;
  }

  @Nullable
  public static JsonFile getContainingPackageJsonFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return isPackageJsonFile(file) ? (JsonFile)file : null;
  }

  @Contract("null -> false")
  public static boolean isPackageJsonFile(@Nullable PsiFile file) {
    // Both conditions are required: a file named package.json that is not parsed as JSON gives
    // false, and so does a JSON file with another name.
    return file instanceof JsonFile && PackageJsonUtil.FILE_NAME.equals(file.getName());
  }

  @Contract("null -> false")
  public static boolean isPackageJsonFile(@Nullable VirtualFile file) {
    // Works on the file system rather than PSI, so a directory named package.json is rejected
    // here.
    return file != null && !file.isDirectory() && StringUtil.equals(FILE_NAME, file.getNameSequence());
  }

  @Contract("null -> false")
  public static boolean isPackageJsonFileName(@Nullable CharSequence fileName) {
    return StringUtil.equals(FILE_NAME, fileName);
  }

  public static boolean isTopLevelProperty(@NotNull JsonProperty property) {
    final PsiElement parent = property.getParent();
    // A top-level property sits in the root object, so its grandparent is the JsonFile itself.
    return parent != null && parent.getParent() instanceof JsonFile;
  }

  @Nullable
  public static JsonProperty findContainingProperty(@NotNull PsiElement element) {
    if (isInsidePackageJsonFile(element)) {
      // Passing false lets the element itself be returned when it is already a JsonProperty.
      return PsiTreeUtil.getParentOfType(element, JsonProperty.class, false);
    }
    return null;
  }

  @Nullable
  public static JsonProperty findContainingTopLevelProperty(@Nullable PsiElement element) {
    if (element != null && isInsidePackageJsonFile(element)) {
      JsonProperty topLevelProperty = PsiTreeUtil.getParentOfType(element, JsonProperty.class, false);
      // Climbs past nested properties: for a caret inside "scripts": {"build": "x"}, the search
      // starts at build and then moves up to scripts. The result is null if no top-level ancestor
      // exists.
      while (topLevelProperty != null && !isTopLevelProperty(topLevelProperty)) {
        topLevelProperty = PsiTreeUtil.getParentOfType(topLevelProperty, JsonProperty.class, true);
      }
      return topLevelProperty;
    }
    return null;
  }

  public static boolean isPackageDependencyProperty(@NotNull JsonProperty property) {
    // Matches an entry such as "lodash" whose parent object is the value of a top-level key from
    // DEPENDENCIES_KEY. The same key nested deeper does not count.
    JsonObject obj = ObjectUtils.tryCast(property.getParent(), JsonObject.class);
    if (obj != null) {
      JsonProperty dependenciesProperty = ObjectUtils.tryCast(obj.getParent(), JsonProperty.class);
      return dependenciesProperty != null && DEPENDENCIES_KEY.contains(dependenciesProperty.getName()) &&
             isTopLevelProperty(dependenciesProperty);
    }
    return false;
  }

  public static boolean isPackageDependenciesProperty(@Nullable JsonProperty property) {
    // Unlike isPackageDependencyProperty, nesting level is not checked, so a nested property named
    // "dependencies" also matches.
    return property != null && DEPENDENCIES_KEY.contains(property.getName());
  }

  public static void processUpPackageJsonFiles(@NotNull Project project, @NotNull VirtualFile fileOrDir, @NotNull Processor<? super VirtualFile> processor) {
    // The walk stops at the content root. Directories without a package.json return true to keep
    // climbing; otherwise the caller's processor decides whether to continue.
    JSProjectUtil.processDirectoriesUpToContentRoot(project, fileOrDir, dir -> {
      final VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(dir);
      if (packageJson == null) {
        return true;
      }
      return processor.process(packageJson);
    });
  }

  @Nullable
  public static VirtualFile findUpPackageJson(@NotNull VirtualFile fileOrDir) {
    Ref<VirtualFile> ref = Ref.create();
    // Returning false after the first hit stops the walk, so the nearest package.json wins,
    // starting with fileOrDir itself when it is a directory.
    processUpPackageJsonFilesInAllScope(fileOrDir, file -> {
      ref.set(file);
      return false;
    });
    return ref.get();
  }

  public static void processUpPackageJsonFilesInAllScope(@NotNull VirtualFile fileOrDir, @NotNull Processor<? super VirtualFile> processor) {
    // Unlike processUpPackageJsonFiles, this walk is not bounded by a content root; it runs inside
    // a read action up to the file system root.
    ReadAction.run(() -> {
      VirtualFile dir = fileOrDir.isDirectory() ? fileOrDir : fileOrDir.getParent();
      for (; dir != null; dir = dir.getParent()) {
        final VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(dir);
        if (packageJson != null && !processor.process(packageJson)) {
          break;
        }
      }
    });
  }

  @NotNull
  public static List<JsonProperty> listAllPackageProperties(@NotNull JsonFile file) {
    JsonObject obj = ObjectUtils.tryCast(file.getTopLevelValue(), JsonObject.class);
    List<JsonProperty> result = new ArrayList<>();
    if (obj != null) {
      // Entries from every dependency section are concatenated in file order. A section whose
      // value is not an object is skipped, and a name listed in several sections appears once per
      // section.
      for (JsonProperty property : obj.getPropertyList()) {
        if (DEPENDENCIES_KEY.contains(property.getName())) {
          final JsonObject depObj = ObjectUtils.tryCast(property.getValue(), JsonObject.class);
          if (depObj != null) {
            result.addAll(depObj.getPropertyList());
          }
        }
      }
    }
    return result;
  }

  @Nullable
  public static JsonProperty findDependencyByName(@NotNull JsonFile packageJson, @NotNull String dependencyName) {
    JsonObject obj = ObjectUtils.tryCast(packageJson.getTopLevelValue(), JsonObject.class);
    if (obj != null) {
      for (JsonProperty property : obj.getPropertyList()) {
        if (DEPENDENCIES_KEY.contains(property.getName())) {
          final JsonObject depObj = ObjectUtils.tryCast(property.getValue(), JsonObject.class);
          if (depObj != null) {
            // The first section in file order that contains the name wins, so the result depends
            // on whether, say, devDependencies is written before dependencies.
            JsonProperty dependency = depObj.findProperty(dependencyName);
            if (dependency != null) {
              return dependency;
            }
          }
        }
      }
    }
    return null;
  }

  public static boolean isPackageJsonWithTopLevelProperty(@NotNull VirtualFile packageJson, String property) {
    // Top-level property names come from PackageJsonData rather than from a PSI parse.
    return isPackageJsonFile(packageJson) && PackageJsonData.getOrCreate(packageJson).getTopLevelProperties().contains(property);
  }

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
  @NotNull
  public static PackageJsonData getOrCreateData(@NotNull VirtualFile packageJson) {
    return PackageJsonData.getOrCreate(packageJson);
  }

  @Nullable
  public static PsiFile createPackageJson(@NotNull PsiDirectory psiDir, boolean openFile) {
    // The name passed to the creator is ignored: the file is always built from the package.json
    // template in psiDir.
    final ElementCreator elementCreator = new ElementCreator(psiDir.getProject(), CommonBundle.getErrorTitle()) {
      @Override
      protected PsiElement[] create(@NotNull String newName) {
        PsiFile file = doCreatePackageJson(psiDir, openFile);
        return file != null ? new PsiElement[]{file} : PsiElement.EMPTY_ARRAY;
      }

      @NlsContexts.Command
      @Override
      protected String getActionName(String newName) {
        return JavaScriptBundle.message("action.PackageJsonNewFile.text", TEMPLATE_NAME);
      }
    };
    final PsiElement[] elements = elementCreator.tryCreate(TEMPLATE_NAME);
    // Returns null when the creator produced no elements.
    return (PsiFile)ArrayUtil.getFirstElement(elements);
  }

  @Nullable
  private static PsiFile doCreatePackageJson(@NotNull PsiDirectory psiDir, boolean openFile) {
    FileTemplate template = FileTemplateManager.getInstance(psiDir.getProject()).getInternalTemplate(TEMPLATE_NAME);
    // Defaults: "name" is the directory name and "version" is 1.0.0.
    Map<String, String> defaultValues = ContainerUtil.newHashMap(
      Pair.create("name", psiDir.getName()),
      Pair.create("version", "1.0.0"));
    // When the file is not opened, no editor fills in the template variables. The name and version
    // placeholders are therefore written straight into the text, and the END caret marker is
    // removed.
    if (!openFile) {
      String text = template.getText();
      for (Map.Entry<String, String> entry : defaultValues.entrySet()) {
        text = text.replace("#[[$" + entry.getKey() + "$]]#", entry.getValue());
      }
      // Cloning before setText leaves the shared internal template unchanged for later calls.
      template = template.clone();
      template.setText(text.replace("#[[$END$]]#", ""));
    }
    return CreateFileFromTemplateAction.createFileFromTemplate(TEMPLATE_NAME, template, psiDir, null, openFile, defaultValues);
  }

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
  @Nullable
  public static PackageJsonData getTopLevelPackageJsonData(@NotNull Project project) {
    if (project.isDefault() || project.getBaseDir() == null || project.isDisposed()) {
      return null;
    }
    else {
      VirtualFile packageJson = findChildPackageJsonFile(project.getBaseDir());
      return packageJson == null ? null : PackageJsonData.getOrCreate(packageJson);
    }
  }

  /**
   * Returns YES when the range text can admit the given major or higher, NO when it cannot, and
   * UNSURE when the text does not parse. "latest" is always YES.
   */
  public static ThreeState isVersionGreaterOrEqualMajor(@NotNull String versionText, int major) {
    if ("latest".equals(versionText)) {
      return ThreeState.YES;
    }

    // For a hyphen range, only the upper bound is judged: "1.0.0 - 3.2.0" with major 2 checks
    // "3.2.0", finds 3 >= 2, and returns YES. An upper bound of x or * is also YES.
    final String[] parts = versionText.split("\\s-\\s");
    if (parts.length == 2) {
      String part = parts[1];
      part = StringUtil.trimStart(part, "v");
      if (isAny(part.charAt(0))) {
        return ThreeState.YES;
      }
      int parsedMajor = getMajorVersion(part);
      if (parsedMajor >= 0) {
        return parsedMajor >= major ? ThreeState.YES : ThreeState.NO;
      }
      return ThreeState.UNSURE;
    }

    List<Pair<String/*prefix*/, String/*version*/>> versionWords = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    StringBuilder prefixBuilder = new StringBuilder();
    // Splits the text into words. Each word pairs a run of version characters (digits, '.', '*',
    // 'v', 'x', 'X') with the run of other characters just before it. For example, ">=1.2.0 <3"
    // gives (">=", "1.2.0") and (" <", "3"); trailing operator characters with no version after
    // them are dropped.
    for (int i = 0; i < versionText.length(); i++) {
      char ch = versionText.charAt(i);
      if (!Character.isDigit(ch) &&
          '.' != ch &&
          '*' != ch &&
          'v' != ch &&
          'x' != ch &&
          'X' != ch) {
        if (sb.length() > 0) {
          versionWords.add(Pair.create(prefixBuilder.toString(), sb.toString()));
          sb.setLength(0);
          prefixBuilder.setLength(0);
        }
        prefixBuilder.append(ch);
      }
      else {
        sb.append(ch);
      }
    }
    if (sb.length() > 0) {
      versionWords.add(Pair.create(prefixBuilder.toString(), sb.toString()));
    }
    if (versionWords.isEmpty()) {
      return ThreeState.UNSURE;
    }

    boolean greaterThanLess = false;
    boolean lessThanGreater = false;
    for (Pair<String, String> pair : versionWords) {
      String word = pair.getSecond();
      word = StringUtil.trimStart(word, "v");
      String prefix = pair.getFirst();
      // A prefix with letters makes the result UNSURE. For example, "1.0.0-rc.1" yields the word
      // ("-rc", ".1"), and "-rc" is rejected.
      if (!isPrefixValid(prefix)) {
        return ThreeState.UNSURE;
      }
      if (word.isEmpty()) {
        continue;
      }

      // A wildcard word such as "x" or "*" admits any major.
      if (isAny(word.charAt(0))) {
        lessThanGreater = true;
      }

      int parsedMajor = getMajorVersion(word);
      if (parsedMajor >= 0) {
        // Trace for ">=1.2.0 <3". With major 3, word 1 sets greaterThanLess, then word 3 with '<'
        // returns NO. With major 2, word 3 exceeds 2 and sets lessThanGreater, giving YES.
        // "^1.5.0" with major 2 sets neither flag, giving NO.
        if (parsedMajor >= major) {
          if (parsedMajor == major) {
            final char comparator = getVersionComparator(prefix);
            // A '<' or "<=" bound whose major equals the target returns NO at once, even if other
            // words would allow it.
            if (comparator == '<') {
              return ThreeState.NO;
            }
          }
          lessThanGreater = true;
        } else if (getVersionComparator(prefix) == '>') {
          greaterThanLess = true;
        }
      }
    }

    // Neither a lower bound nor a high enough version was seen, so the range is taken to stay
    // below major.
    if (!greaterThanLess && !lessThanGreater) {
      return ThreeState.NO;
    }

    return ThreeState.YES;
  }

  private static int getMajorVersion(@NotNull String version) {
    // Takes the text before the first dot: "12.3.4" gives 12, "3" gives 3, and "x" or ".1" gives
    // -1 because the part is not a number.
    int idx = version.indexOf(".");
    if (idx < 0) {
      return StringUtil.parseInt(version, -1);
    }
    return StringUtil.parseInt(version.substring(0, idx), -1);
  }

  private static boolean isPrefixValid(@NotNull String prefix) {
    // The first word of a range usually has no operator, so an empty prefix is accepted.
    if (prefix.isEmpty()) {
      return true;
    }

    for (int i = 0; i < prefix.length(); i++) {
      char ch = prefix.charAt(i);

      // Only whitespace and the range operators < > = ~ ^ | may appear in a prefix.
      if (!Character.isWhitespace(ch) &&
          ch != '<' &&
          ch != '>' &&
          ch != '=' &&
          ch != '~' &&
          ch != '^' &&
          ch != '|') {
        return false;
      }
    }
    return true;
  }

  private static boolean isAny(char first) {
    return first == '*' || first == 'x' || first == 'X';
  }

  private static char getVersionComparator(@NotNull String prefix) {
    // Scans from the right for the last non-space character. When that is '=' with a character
    // before it, that earlier character is returned, so ">=" gives '>' and "<=" gives '<'. A lone
    // "=" gives '=', and an empty or all-space prefix gives ' '.
    for (int i = prefix.length() - 1; i >= 0; i--) {
      char ch = prefix.charAt(i);
      if (!Character.isWhitespace(ch)) {
        if (ch == '=' && i > 0) {
          return prefix.charAt(i - 1);
        }
        return ch;
      }
    }
    return ' ';
  }

  @Contract("null -> null")
  @Nullable
  public static VirtualFile findChildPackageJsonFile(@Nullable VirtualFile dir) {
    // Both an invalid directory and a child named package.json that is itself a directory yield
    // null.
    if (dir == null || !dir.isValid()) {
      return null;
    }
    VirtualFile result = dir.findChild(FILE_NAME);
    if (result == null || !result.isValid() || result.isDirectory()) {
      return null;
    }
    return result;
  }

  @NotNull
  public static String guessDefaultBinaryNameOfDependency(@NotNull NodePackage pkg) {
    // Reads the package's own package.json from disk; if the file is absent, the lookup gets null
    // and treats it as declaring no binaries.
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByIoFile(new File(pkg.getSystemDependentPath(), FILE_NAME));
    return guessDefaultBinaryNameOfDependency(packageJson, pkg.getName());
  }

  @NotNull
  public static String guessDefaultBinaryNameOfDependency(@Nullable VirtualFile dependencyPackageJson, @NotNull String dependencyName) {
    // Order of choice: a candidate name that appears in the declared bin entries wins; otherwise
    // the only declared binary; otherwise the first candidate. For example, "typescript" declaring
    // tsc and tsserver matches neither and has two, so the result is "typescript".
    List<String> declaredBinaryNames = getDeclaredBinaryNames(dependencyPackageJson);
    List<String> candidateBinaryNames = getCandidateBinaryNames(dependencyName);
    for (String candidateBinaryName : candidateBinaryNames) {
      if (declaredBinaryNames.contains(candidateBinaryName)) {
        return candidateBinaryName;
      }
    }
    if (declaredBinaryNames.size() == 1) {
      // Size 1 guarantees a first item here.
      return Objects.requireNonNull(ContainerUtil.getFirstItem(declaredBinaryNames));
    }
    else {
      // The candidate list always has one or two entries, so a first item exists.
      return Objects.requireNonNull(ContainerUtil.getFirstItem(candidateBinaryNames));
    }
  }

  @NotNull
  private static List<String> getDeclaredBinaryNames(@Nullable VirtualFile packageJson) {
    if (packageJson == null) {
      return Collections.emptyList();
    }
    PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
    // Null binary names are filtered out before they are compared.
    return ContainerUtil.filter(data.getBinaryNameToPathMap().keySet(), Objects::nonNull);
  }

  @NotNull
  private static List<String> getCandidateBinaryNames(@NotNull String dependencyName) {
    if (!NodeModuleSearchUtil.isScopedPackageName(dependencyName)) {
      // An unscoped package has only its own name as a candidate. A scoped one tries the bare name
      // first, then scope and name joined by a hyphen.
      return Collections.singletonList(dependencyName);
    }
    else {
      final String scope = Objects.requireNonNull(NodeModuleSearchUtil.getScopeByScopedPackageName(dependencyName));
      final String name = Objects.requireNonNull(NodeModuleSearchUtil.getNameByScopedPackageName(dependencyName));
      return ContainerUtil.newArrayList(name, scope + '-' + name);
    }
  }
}
