/*
 * Generates table-driven Go test skeletons for a list of Go functions and methods, then inserts
 * them into an existing test file. The constructor records the target file's imports and top-level
 * names. generateTests builds the whole test source as text through generateTestFile and parses it
 * into a scratch file. It then copies the imports the target lacks and the new functions into the
 * target, and reformats them. For each function, TestProperties works out all generated
 * identifiers (test name, args, writers, wants, results, error flag, receiver). GoStringBuilder
 * writes the indented brace blocks. Each importPackage call registers a package in myPackageNames,
 * which getImportsSection later renders.
 */
package com.selradex.execution.testing.creator;

import com.selradex.codeInsight.imports.GoImportPackageQuickFix;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoStdlibUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTestGenerator {
  private final GoFile myTargetTestFile;
  private final String myTestPackageName;
  private final String myTestImportPath;
  /**
   * Maps an import path to a pair of (local name used in code, alias written in the import clause,
   * or null). It is seeded from the target's existing imports and grows whenever importPackage
   * meets a new path.
   */
  private final Map<String, Pair<String, String>> myPackageNames = new HashMap<String, Pair<String, String>>();
  /**
   * Top-level names already declared in the target file. chooseName adds each test name it picks,
   * so tests generated in one run never collide with each other or with existing declarations.
   */
  private final Set<String> myOccupiedNames = new HashSet<String>();

  public GoTestGenerator(@NotNull GoFile targetTestFile) {
    myTargetTestFile = targetTestFile;
    myTestPackageName = myTargetTestFile.getPackageName();
    myTestImportPath = importPath(myTargetTestFile);
    MultiMap<String, GoImportSpec> importsMap = myTargetTestFile.getImportMap();
    for (String localName : importsMap.keySet()) {
      for (GoImportSpec spec : importsMap.get(localName)) {
        // If one path is imported under several local names, the entry iterated last overwrites
        // the earlier ones.
        myPackageNames.put(spec.getPath(), Pair.create(localName, spec.getAlias()));
      }
    }
    myTargetTestFile.getConstants().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
    myTargetTestFile.getVars().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
    myTargetTestFile.getTypes().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
    myTargetTestFile.getFunctions().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
  }

  @NotNull
  public List<GoFunctionDeclaration> generateTests(@NotNull List<GoFunctionOrMethodDeclaration> functions) {
    // Returning early keeps the assert in generateTestFile from firing on an empty list.
    if (functions.isEmpty()) return Collections.emptyList();

    // The generated text is parsed into a throwaway file so its imports and functions exist as PSI
    // elements that can be added to the target.
    GoFile generatedTest = GoElementFactory.createFileFromText(myTargetTestFile.getProject(), generateTestFile(functions));

    List<GoFunctionDeclaration> generatedFunctions = new ArrayList<GoFunctionDeclaration>(generatedTest.getFunctions());
    if (generatedFunctions.isEmpty()) return Collections.emptyList();

    // Throws NullPointerException if the target file has no import list.
    GoImportList targetImports = Objects.requireNonNull(myTargetTestFile.getImportList());
    Set<String> existingImportPaths = myTargetTestFile.getImportedPackagesMap().keySet();
    // Only paths the target does not already import are added. The alias is the one importPackage
    // recorded, and it is non-null only when an alias was required.
    for (GoImportSpec anImport : generatedTest.getImports()) {
      if (!existingImportPaths.contains(anImport.getPath())) {
        targetImports.addImport(anImport.getPath(), anImport.getAlias());
      }
    }

    List<GoFunctionDeclaration> result = new ArrayList<GoFunctionDeclaration>();
    // Sorting by name makes the insertion order deterministic. With plain string comparison,
    // "TestBar" sorts before "Test_foo" because 'B' (66) is less than '_' (95).
    Collections.sort(generatedFunctions, Comparator.comparing(PsiNamedElement::getName));
    PsiElement newLine = GoElementFactory.createNewLine(myTargetTestFile.getProject(), 2);
    // Each function is preceded by a two-line separator so it stands apart from the code above it.
    for (GoFunctionDeclaration testFunction : generatedFunctions) {
      myTargetTestFile.add(newLine);
      PsiElement added = myTargetTestFile.add(testFunction);
      // add returns the element actually inserted. Only insertions that are function declarations
      // are returned and reformatted.
      ContainerUtil.addIfNotNull(result, ObjectUtils.tryCast(added, GoFunctionDeclaration.class));
    }
    GoFormatterUtil.reformat(myTargetTestFile, result);
    return result;
  }

  @NonNls
  private String generateTestFile(@NotNull List<GoFunctionOrMethodDeclaration> functions) {
    assert !functions.isEmpty();
    GoStringBuilder out = new GoStringBuilder();
    // Both checks must run before the first importPackage call, because importPackage calls equals
    // on myTestImportPath and myTestPackageName.
    if (myTestPackageName == null) throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.test.package.name"));
    if (myTestImportPath == null) throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.test.import.path"));

    // For standard library packages the path doubles as the package name. The result is "testing."
    // or, if the package is dot-imported, an empty string.
    String testingDot = importPackage("testing");

    // The qualifier is computed once from the first function's file and used for every function in
    // the list. It is empty when that file belongs to the test file's own package.
    String packageQualifier = getPackageQualifier(functions.iterator().next());
    List<TestProperties> testProperties = ContainerUtil.map(functions, function -> getTestProperties(function, packageQualifier));
    for (TestProperties properties : testProperties) {
      // Emits a header such as "func TestFoo(t *testing.T) {". The body then holds the fields
      // type, the args type, the test table and the loop, in that order.
      out.block("func " + properties.testName + "(" + properties.tVarName + " *" + testingDot +  "T) ", () -> {

        declareFieldsType(out, properties);
        declareArgsType(out, properties);
        declareTestCases(out, properties);
        runTests(out, properties, testingDot);
      });
    }
    // The imports section is built only after the loop, because generating the bodies is what
    // registers reflect, bytes and the other packages. Only the imports and functions of this text
    // are copied into the target, not its package clause.
    return "package pkg\n\n" + getImportsSection() + "\n\n" + out.toString();
  }

  /**
   * Emits "for _, tt := range tests { t.Run(tt.name, func(t *testing.T) {...}) }". The inner block
   * is closed without a newline so that ")\n" finishes the Run call on the same line as the brace.
   */
  private void runTests(@NotNull final GoStringBuilder out, @NotNull final TestProperties properties, @NotNull String testingDot) {
    out.block("for _, " + properties.testCaseName + " := range " + properties.testCasesName + " ", () -> {
      String testName = properties.getTestCaseField("name");
      out.block(properties.tVarName + ".Run(" + testName + ", func(" + properties.tVarName + " *" + testingDot + "T) ",
                () -> {
                  initReceiver(out, properties);
                  initWriters(out, properties);
                  // When there is exactly one result and no writers, the call is written inside
                  // the if statement of checkError or checkResult instead of on its own line.
                  if (!properties.isCallInline()) out.indent(call(properties)).append("\n");
                  // The error check comes first so that, when more checks follow, it can return
                  // before comparing values that are meaningless after an unexpected error.
                  if (properties.isReturnsError()) checkError(out, properties);
                  for (TestInOut writer : properties.writers) {
                    checkWriter(out, properties, writer);
                  }
                  for (FunctionResult result : properties.results) {
                    // The error result is already covered by checkError and is compared against a
                    // bool, so it is skipped here.
                    if (!properties.isErrorResult(result)) {
                      checkResult(out, properties, result);
                    }
                  }
                }, false).append(")\n");
    });
  }

  /**
   * Writes one comparison for a returned value. For example, a single int result gives "if got :=
   * Foo(tt.args.a); got != tt.want {" followed by an Errorf line. Any other number of results
   * compares a variable assigned earlier in runTests.
   */
  private void checkResult(@NotNull GoStringBuilder out, @NotNull TestProperties properties, @NotNull FunctionResult testResult) {
    out.indent("if ");
    if (properties.isCallInline()) out.append(call(properties)).append("; ");
    // Strings, bools and numbers can be compared with !=. Every other type goes through
    // reflect.DeepEqual, and only that path registers the reflect import.
    if (testResult.isBasicType) {
      out.append(testResult.gotName).append(" != ").append(properties.getTestCaseField(testResult.wantName)).append(" ");
    }
    else {
      String reflectDot = importPackage("reflect");
      out.append("!").append(reflectDot).append("DeepEqual(").append(testResult.gotName).append(", ")
        .append(properties.getTestCaseField(testResult.wantName)).append(") ");
    }
    out.block(() -> {
      out.indent(properties.tVarName).append(".Errorf(\"").append(properties.functionName).append("() ");
      // The got name appears in the message only when there is more than one result, so the
      // messages stay distinguishable.
      if (properties.results.size() > 1) out.append(testResult.gotName).append(" ");
      out.append("= %v, want %v\", ").append(testResult.gotName).append(", ").append(properties.getTestCaseField(testResult.wantName))
        .append(")\n");
    });
  }

  /**
   * Writer output is read back from the bytes.Buffer created in initWriters and compared with a
   * string field of the test case.
   */
  private static void checkWriter(@NotNull GoStringBuilder out, @NotNull TestProperties properties, @NotNull TestInOut writer) {
    String wantName = writer.wantName;
    // The got name mirrors the want name. "wantW" becomes "gotW", "want1" becomes "got1", and a
    // bare "want" becomes "got".
    String gotName = "got" + StringUtil.capitalize(StringUtil.trimStart(wantName, "want"));
    out.indent("if ").append(gotName).append(" := ").append(writer.inputName).append(".String(); ");

    out.append(gotName).append(" != ").append(properties.getTestCaseField(wantName))
      .block(() -> {
        out.indent(properties.tVarName).append(".Errorf(\"").append(properties.functionName).append("() ");
        if (properties.hasSeveralChecks()) out.append(gotName).append(" ");
        out.append("= %v, want %v\", ").append(gotName).append(", ").append(properties.getTestCaseField(wantName))
          .append(")\n");
      });
  }

  /**
   * Emits "if (err != nil) != tt.wantErr {", so a case fails whenever the presence of an error
   * differs from the expectation. When the call is inline, it is written into the if as "err :=
   * ...; ".
   */
  private static void checkError(GoStringBuilder out, TestProperties properties) {
    out.indent("if ");
    if (properties.isCallInline()) out.append(call(properties)).append("; ");
    String err = properties.errorName;
    String wantErr = properties.wantErrorName;
    out.indent("(" + err + " != nil) != " + properties.getTestCaseField(wantErr) + " ").block(() -> {
      out.indent(properties.tVarName).append(".Errorf(\"").append(properties.functionName)
        .append("() error = %v, " + wantErr + " %v\", " + err + ", " + properties.getTestCaseField(wantErr) + ")\n");
      // When other checks follow, the test case returns after reporting, so no values are compared
      // after an unexpected error outcome.
      if (properties.hasSeveralChecks()) {
        out.indent("return");
      }
    });
  }

  /**
   * Only struct receivers are built as a local variable, such as "s := &Server{addr:
   * tt.fields.addr,}" for a pointer receiver. A non-struct receiver is read straight from the test
   * case field that declareTestCases adds.
   */
  private void initReceiver(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    Receiver receiver = properties.receiver;
    if (receiver == null || !receiver.isStruct) return;
    out.indent(receiver.name).append(" := ");
    if (receiver.isPointer) {
      out.append("&");
    }
    out.append(receiver.type);
    if (receiver.fields.isEmpty()) {
      out.append("{}\n");
    }
    else {
      out.block(() -> {
        for (ReceiverField field : receiver.fields) {
          out.indent(field.name).append(": ").append(properties.getTestCaseField("fields")).append(".").append(field.name).append(",\n");
        }
      });
    }
  }

  /**
   * Each io.Writer parameter gets its own "w := &bytes.Buffer{}". The bytes import is registered
   * only when at least one writer exists.
   */
  private void initWriters(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (properties.writers.isEmpty()) return;
    String bytesDot = importPackage("bytes");
    for (TestInOut writer : properties.writers) {
      out.indent(writer.inputName).append(" := &").append(bytesDot).append("Buffer{}\n");
    }
  }

  /**
   * Emits a local "type fields struct {...}" listing each receiver field, but only when the
   * receiver is a struct that has fields.
   */
  private static void declareFieldsType(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    Receiver receiver = properties.receiver;
    if (receiver == null || receiver.fields.isEmpty()) return;
    out.declareStructType(properties.fieldsTypeName, () -> {
      for (ReceiverField field : receiver.fields) {
        out.indent(field.name).append(" ").append(field.type).append("\n");
      }
    });
  }

  /**
   * Emits a local "type args struct {...}" holding every non-writer parameter. It is omitted when
   * there are none, and declareTestCases then omits the args field as well.
   */
  private static void declareArgsType(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (properties.inputs.isEmpty()) {
      return;
    }
    out.declareStructType(properties.argsTypeName, () -> {
      for (TestIn input : properties.inputs) {
        out.indent(input.name).append(" ").append(input.type).append("\n");
      }
    });
  }

  /**
   * Emits "tests := []struct { name string; fields ...; args ...; wantX ... }{ ... }". The struct
   * body is closed without a newline so that the second block opens the slice literal as "}{".
   */
  private static void declareTestCases(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    out.block(properties.testCasesName + " := []struct ", () -> {
      out.indent("name string\n"); // add name property
      Receiver receiver = properties.receiver;
      if (receiver != null) {
        if (!receiver.fields.isEmpty()) {
          out.indent("fields " + properties.fieldsTypeName + "\n");
        }
        else if (!receiver.isStruct) {
          out.indent(receiver.name).append(" ").append(receiver.type).append("\n");
        }
      }
      if (!properties.inputs.isEmpty()) {
        out.indent("args " + properties.argsTypeName + "\n");
      }

      for (TestWant want : properties.wants) {
        out.indent(want.name).append(" ").append(want.type).append("\n");
      }
    }, false).block(() -> out.indent("// TODO: Add test cases.\n"));
  }

  /**
   * Builds the call expression, for example "got, err := tt.r.Get(tt.args.key, w)". With no
   * results the assignment is omitted. With no receiver, the package qualifier is used instead,
   * and it may be empty.
   */
  private static String call(@NotNull TestProperties properties) {
    StringBuilder result = new StringBuilder();
    if (!properties.results.isEmpty()) {
      result.append(String.join(", ", ContainerUtil.map(properties.results, testResult -> testResult.gotName)));
      result.append(" := ");
    }
    Receiver receiver = properties.receiver;
    if (receiver != null) {
      // A struct receiver is the local variable built in initReceiver. Any other receiver comes
      // from the test case.
      String receiverExpression = receiver.isStruct ? receiver.name : properties.getTestCaseField(receiver.name);
      result.append(receiverExpression).append(".");
    }
    else {
      result.append(properties.packageQualifier);
    }
    result.append(properties.functionName).append("(").append(String.join(", ", properties.getArgExpressions())).append(")");
    return result.toString();
  }

  @NotNull
  private TestProperties getTestProperties(@NotNull final GoFunctionOrMethodDeclaration function, @NotNull String packageQualifier) {
    GoSignature signature = function.getSignature();
    if (signature == null) {
      throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.function.signature"));
    }
    return new TestProperties(function, packageQualifier);
  }

  @NotNull
  public String getTypeExpression(@NotNull GoType type, boolean variadic) {
    String typeText = getTypeText(type);
    if (variadic) {
      return "[]" + typeText;
    }
    return typeText;
  }

  @NotNull
  public static String getInputName(@NotNull Set<String> usedNames, @Nullable String name, int index) {
    if (name != null) return name;
    return chooseNameWithSuffix(usedNames, "in", index);
  }

  @NotNull
  @NonNls
  private static String getResultName(@Nullable String returnName, int index) {
    // Named results become "got" plus the capitalized name, for example count gives "gotCount".
    // Unnamed results become "got" at index 0 and "got2" at index 2.
    if (returnName != null) return "got" + StringUtil.capitalize(returnName);
    return index == 0 ? "got" : "got" + index;
  }

  @NotNull
  @NonNls
  private static String getWantName(@Nullable String name, int index) {
    if (name != null) return "want" + StringUtil.capitalize(name);
    return index == 0 ? "want" : "want" + index;
  }

  @NotNull
  private String getPackageQualifier(@NotNull GoFunctionOrMethodDeclaration function) {
    GoFile file = ((GoNamedElement)function).getContainingFile();
    String packageName = file.getPackageName();
    String importPath = importPath(file);
    return importPackage(importPath, packageName);
  }

  @NotNull
  private String getTestName(@NotNull final GoFunctionOrMethodDeclaration function) {
    @NonNls
    String name = function.getName();
    if (name != null && name.startsWith("Test")) {
      return chooseName(myOccupiedNames, name);
    }
    if (function instanceof GoMethodDeclaration) {
      GoType type = ((GoMethodDeclaration)function).getReceiverType();
      if (type == null) {
        throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver.type", function.getName()));
      }
      // Pointer and parenthesized wrappers are removed, so "*Server" and "(Server)" both resolve
      // to the Server type declaration.
      PsiElement resolve = GoTypeUtil.unwrapPointerAndParTypes(type).resolve((com.intellij.psi.ResolveState)null);
      if (resolve instanceof GoNamedElement) {
        String receiverTypeName = ((GoNamedElement)resolve).getName();
        if (!((GoNamedElement)resolve).isPublic()) {
          // add _ prefix if the receiver type is not public
          receiverTypeName = "_" + receiverTypeName;
        }
        return chooseName(myOccupiedNames, "Test" + receiverTypeName + "_" + name);
      }
      else {
        throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver.type", function.getName()));
      }
    }
    @NonNls String testName = function.isPublic() ? "Test" + name : "Test_" + name;
    return chooseName(myOccupiedNames, testName);
  }

  /**
   * True when the underlying type is a string, bool or numeric type, so a plain != comparison is
   * valid for it.
   */
  private static boolean isBasicType(@NotNull GoType type, @NotNull GoFunctionOrMethodDeclaration context) {
    GoType underlyingType = type.getUnderlyingType(context);
    return GoTypeUtil.isString(underlyingType, context) ||
           GoTypeUtil.isBoolean(underlyingType, context) ||
           GoTypeUtil.isNumericType(underlyingType, context);
  }

  @NotNull
  private static String chooseName(@NotNull Set<String> usedNames, @NotNull @NonNls String preferredName, @NonNls String... otherPreferredNames) {
    if (usedNames.add(preferredName)) {
      return preferredName;
    }
    for (String name : otherPreferredNames) {
      if (usedNames.add(name)) {
        return name;
      }
    }
    return chooseNameWithSuffix(usedNames, preferredName, 1);
  }

  /**
   * Loops until it finds a free name and reserves it. With {"in0", "in1"} used, prefix "in" and
   * suffix 0 returns "in2".
   */
  private static String chooseNameWithSuffix(@NotNull Set<String> usedNames, @NotNull String prefix, int suffix) {
    while (true) {
      String name = prefix + suffix;
      if (usedNames.add(name)) {
        return name;
      }
      suffix++;
    }
  }

  @NotNull
  private static List<Arg> getArgs(@NotNull GoParameters parameters) {
    List<Arg> result = new ArrayList<Arg>();
    // A declaration without names, as in "func(int)", yields one Arg with a null name. "a, b int"
    // yields one Arg per name, all sharing the same type. A blank "_" is treated as unnamed.
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
      if (definitions.isEmpty()) {
        result.add(new Arg(null, declaration.getType(), declaration.isVariadic()));
      }
      else {
        for (GoParamDefinition definition : definitions) {
          result.add(new Arg(definition.isBlank() ? null : definition.getName(), declaration.getType(), declaration.isVariadic()));
        }
      }
    }
    return result;
  }

  @NotNull
  private static List<Return> getReturns(@NotNull GoFunctionOrMethodDeclaration function) {
    List<Return> result = new ArrayList<Return>();
    GoResult functionResult = function.getResult();
    if (functionResult != null) {
      GoParameters resultParams = functionResult.getParameters();
      List<GoParameterDeclaration> resultDecl = resultParams != null ? resultParams.getParameterDeclarationList() : Collections.emptyList();
      // An empty declaration list means a single bare result type such as "func() int", read
      // through getType. A parenthesized list is expanded the same way as parameters.
      if (resultDecl.isEmpty()) {
        GoType type = functionResult.getType();
        if (type != null) {
          result.add(new Return(null, type));
        }
      }
      else {
        for (GoParameterDeclaration declaration : resultDecl) {
          GoType type = declaration.getType();
          List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
          if (definitions.isEmpty()) {
            result.add(new Return(null, type));
          }
          else {
            for (GoParamDefinition definition : definitions) {
              result.add(new Return(definition.isBlank() ? null : definition.getName(), type));
            }
          }
        }
      }
    }
    return result;
  }

  @NotNull
  private String importPackage(@NotNull @NonNls String importPath) {
    return importPackage(importPath, importPath);
  }

  @NotNull
  private String importPackage(@Nullable String importPath, @Nullable String packageName) {
    // Returns an empty qualifier for the test file's own package, which needs both the path and
    // the name to match. An external test package such as foo_test therefore still qualifies calls
    // with "foo.". Null input also yields an empty qualifier.
    if (myTestImportPath.equals(importPath) && myTestPackageName.equals(packageName) || importPath == null || packageName == null) return "";
    Pair<String, String> localNameAndAlias = myPackageNames.get(importPath);
    if (localNameAndAlias == null) {
      GoImportSpec spec = GoElementFactory.createImportSpec(myTargetTestFile, importPath, null);
      ResolveState state = GoPsiImplUtil.createContextOnElement(myTargetTestFile);
      Collection<GoPackage> packages = spec.resolve(state);
      // A path that does not resolve gets a local name derived from the path and no alias. A
      // resolved package gets an alias only when getImportAlias asks for one, and that alias is
      // also its local name.
      if (packages.isEmpty()) {
        String localName = GoPsiImplUtil.sanitizePackageName(importPath);
        localNameAndAlias = Pair.create(localName, null);
      }
      else {
        String alias = GoImportPackageQuickFix.getImportAlias(importPath, packageName);
        localNameAndAlias = alias != null ? Pair.create(alias, alias) : Pair.create(packageName, null);
      }
      // Recording the path here is what makes getImportsSection emit an import for it.
      myPackageNames.put(importPath, localNameAndAlias);
    }
    // A dot-imported package is used unqualified, so its qualifier is empty.
    return ".".equals(localNameAndAlias.first) ? "" : localNameAndAlias.first + ".";
  }

  @NotNull
  private String getTypeText(@NotNull GoType type) {
    GoTypeReferenceExpression expression = type.getTypeReferenceExpression();
    if (expression == null) return type.getText();
    PsiElement resolved = type.resolve((com.intellij.psi.ResolveState)null);
    GoFile typeFile = ObjectUtils.tryCast(resolved != null ? resolved.getContainingFile() : null, GoFile.class);
    if (GoPsiImplUtil.isBuiltinFile(typeFile)) return type.getText();
    String importPath = importPath(typeFile);
    String packageName = typeFile != null ? typeFile.getPackageName() : null;
    return importPackage(importPath, packageName) + expression.getIdentifier().getText();
  }

  @Nullable
  private String importPath(@Nullable GoFile file) {
    GoPackage pkg = file != null ? GoPackage.of(file) : null;
    String importPath = pkg != null ? pkg.getImportPath(GoVendoringUtil.isVendoringEnabled(myTargetTestFile)) : null;
    if (importPath != null) {
      return importPath;
    }
    return pkg != null ? pkg.getName() : null;
  }

  @NotNull
  private String getImportsSection() {
    StringBuilder result = new StringBuilder();
    List<String> importPaths = new ArrayList<String>(myPackageNames.keySet());
    Collections.sort(importPaths);

    for (String importPath : importPaths) {
      result.append("import ");
      String alias = myPackageNames.get(importPath).second;
      if (alias != null) {
        result.append(alias).append(" ");
      }
      result.append("\"").append(importPath).append("\"\n");
    }
    return result.toString();
  }

  /**
   * Everything the generator needs for one function's test. The constructor's order matters:
   * writers and results must be known before the error variable is named, and getReceiver reads
   * writers, results and wants.
   */
  private final class TestProperties {
    private final String functionName;
    private final String packageQualifier;
    private final String testName;
    private final String errorName;
    private final String wantErrorName;
    private final String tVarName;
    private final String fieldsTypeName;
    private final String argsTypeName;
    private final String testCasesName;
    private final String testCaseName;
    private final List<String> argExpressions = new ArrayList<String>();
    private final List<TestIn> inputs = new ArrayList<TestIn>();
    private final List<TestInOut> writers = new ArrayList<TestInOut>();
    private final List<TestWant> wants = new ArrayList<TestWant>();
    private final List<FunctionResult> results = new ArrayList<FunctionResult>();
    private final Receiver receiver;

    private TestProperties(@NotNull GoFunctionOrMethodDeclaration function, @NotNull String packageQualifier) {
      functionName = function.getName();
      this.packageQualifier = packageQualifier;
      testName = getTestName(function);

      int inputIndex = 0;
      int outputIndex = 0;
      GoSignature signature = Objects.requireNonNull(function.getSignature());
      List<Arg> args = getArgs(signature.getParameters());
      // All explicit parameter names are reserved first, so a generated "inN" cannot collide with
      // a named parameter that appears later in the list.
      Set<String> usedInputNames = new HashSet<String>(ContainerUtil.filter(ContainerUtil.map(args, argument -> argument.name), Objects::nonNull));
      for (Arg arg : args) {
        String inputName = getInputName(usedInputNames, arg.name, inputIndex++);

        // A non-variadic io.Writer parameter is passed a local buffer instead of a test case
        // argument, and its output is checked against a string want.
        boolean isWriter = !arg.variadic && GoStdlibUtil.isStdLibType(arg.type, function, "io", "Writer", false);
        if (isWriter) {
          argExpressions.add(inputName);
          String wantName = getWantName(arg.name, outputIndex);
          if (arg.name == null) {
            // Only unnamed writers consume an output index. An unnamed writer takes "want", so the
            // first unnamed result becomes "want1" and "got1" instead of colliding with it.
            outputIndex++;
          }
          writers.add(new TestInOut(inputName, wantName));
          wants.add(new TestWant(wantName, "string"));
        }
        else {
          String typeExpression = getTypeExpression(arg.type, arg.variadic);
          // Stored with an "args." prefix, which getArgExpressions later rewrites to "tt.args.x".
          argExpressions.add("args." + inputName + (arg.variadic ? "..." : ""));
          inputs.add(new TestIn(inputName, typeExpression));
        }
      }

      String errName = null;
      String wantErrName = null;
      boolean errFound = false;
      List<Return> returns = getReturns(function);
      // Every result except the last is handled here. The last is treated separately because a
      // trailing error turns into a bool want instead of a value comparison.
      for (int i = 0; i < returns.size() - 1; i++) {
        Return functionReturn = returns.get(i);
        String typeExpression = getTypeExpression(functionReturn.type, false);
        String wantName = getWantName(functionReturn.name, outputIndex);
        wants.add(new TestWant(wantName, typeExpression));
        String resultName = getResultName(functionReturn.name, outputIndex);
        results.add(new FunctionResult(resultName, wantName, isBasicType(functionReturn.type, function)));
        errFound |= GoTypeUtil.isError(functionReturn.type, function);
        outputIndex++;
      }

      Return lastReturn = ContainerUtil.getLastItem(returns);
      if (lastReturn != null) {
        // A trailing error is special-cased only when no earlier result is an error. For "(int,
        // error)" this produces want/got plus err/wantErr of type bool. For "(error, error)" both
        // results are compared as values.
        if (!errFound && GoTypeUtil.isError(lastReturn.type, function)) {
          Set<String> usedNames = new HashSet<String>(ContainerUtil.map(writers, writer -> writer.inputName));
          for (int i = 0; i < returns.size() - 1; i++) {
            ContainerUtil.addIfNotNull(usedNames, returns.get(i).name);
          }
          // The error variable avoids writer buffer names and named results. An earlier result
          // named err would give "err1" and "wantErr1".
          errName = chooseName(usedNames, "err");
          wantErrName = "want" + StringUtil.capitalize(errName);
          wants.add(new TestWant(wantErrName, "bool"));
          // isErrorResult keeps this entry out of checkResult, and checkError handles it instead.
          results.add(new FunctionResult(errName, wantErrName, true));
        }
        else {
          String typeExpression = getTypeExpression(lastReturn.type, false);
          String wantName = getWantName(lastReturn.name, outputIndex);
          wants.add(new TestWant(wantName, typeExpression));
          results.add(new FunctionResult(getResultName(lastReturn.name, outputIndex), wantName, isBasicType(lastReturn.type, function)));
        }
      }

      errorName = errName;
      wantErrorName = wantErrName;
      receiver = getReceiver(function);

      // These helper names only need to avoid writer variables and a struct receiver's local
      // variable. Each of them is chosen once per test function.
      Set<String> usedNames = new HashSet<String>(ContainerUtil.map(writers, writer -> writer.inputName));
      if (receiver != null && receiver.isStruct) {
        usedNames.add(receiver.name);
      }

      tVarName = chooseName(usedNames, "t");
      testCaseName = chooseName(usedNames, "tt", "tc", "test", "testCase");
      fieldsTypeName = chooseName(usedNames, "fields");
      argsTypeName = chooseName(usedNames, "args", "arguments");
      testCasesName = chooseName(usedNames, "tests", "testCases");
    }

    @Nullable
    private Receiver getReceiver(@NotNull GoFunctionOrMethodDeclaration function) {
      GoMethodDeclaration method = (GoMethodDeclaration)ObjectUtils.tryCast(function, GoMethodDeclaration.class);
      if (method == null) return null;
      GoReceiver goReceiver = method.getReceiver();
      if (goReceiver == null) {
        throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver", function.getName()));
      }
      // The pointer check runs before unwrapping, because unwrapping removes the "*" it looks for.
      boolean isPointer = goReceiver.getType() instanceof GoPointerType;
      GoType unwrappedType = GoTypeUtil.unwrapPointerAndParTypes(goReceiver.getType());
      if (unwrappedType == null) {
        throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver.type", function.getName()));
      }
      PsiElement resolvedType = unwrappedType.resolve((com.intellij.psi.ResolveState)null);
      String receiverType = getTypeExpression(unwrappedType, false);
      String preferredReceiverName = goReceiver.getName();
      if (preferredReceiverName == null || "_".equals(preferredReceiverName)) {
        GoTypeSpec typeSpec = ObjectUtils.tryCast(resolvedType, GoTypeSpec.class);
        if (typeSpec != null) {
          String typeName = typeSpec.getName();
          // Without a usable receiver name, the first two letters of the type name are lowercased,
          // so Server gives "se". Otherwise "x" is used.
          preferredReceiverName = !StringUtil.isEmpty(typeName) ? StringUtil.toLowerCase(typeName.substring(0, Math.min(typeName.length(), 2))) : "x";
        }
        else {
          preferredReceiverName = "x";
        }
      }
      List<ReceiverField> receiverFields = new ArrayList<ReceiverField>();
      boolean isStruct = false;
      GoTypeSpec typeSpec = ObjectUtils.tryCast(resolvedType, GoTypeSpec.class);
      GoStructType struct = typeSpec != null ? ObjectUtils.tryCast(typeSpec.getSpecType().getType(), GoStructType.class) : null;
      if (struct != null) {
        isStruct = true;
        for (GoNamedElement field : struct.getFieldDefinitions()) {
          GoType type = field.getGoType(GoPsiImplUtil.createContextOnElement(function));
          String fieldName = field.getName();
          if (type != null && fieldName != null) {
            receiverFields.add(new ReceiverField(fieldName, getTypeExpression(type, false)));
          }
          else {
            throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.field.type", field.getName()));
          }
        }
      }

      String receiverName;
      // A struct receiver is a local variable in the t.Run closure, so it must avoid writer
      // buffers and got variables. A non-struct receiver is a test case field, so it must avoid
      // "name", "args" and the want fields.
      if (isStruct) {
        Set<String> names = new HashSet<String>();
        names.addAll(ContainerUtil.map(writers, writer -> writer.inputName));
        names.addAll(ContainerUtil.map(results, result -> result.gotName));
        receiverName = chooseName(names, preferredReceiverName);
      }
      else {
        @NonNls Set<String> names = new HashSet<String>();
        names.add("name");
        names.add("args");
        names.addAll(ContainerUtil.map(wants, want -> want.name));
        receiverName = chooseName(names, preferredReceiverName);
      }
      return new Receiver(receiverName, receiverType, isStruct, isPointer, receiverFields);
    }

    boolean isReturnsError() {
      return errorName != null;
    }

    boolean isErrorResult(@NotNull FunctionResult result) {
      // The error result, when present, is always added last, so comparing identity with the last
      // entry is enough.
      return errorName != null && result == ContainerUtil.getLastItem(results);
    }

    boolean isCallInline() {
      // An inline call is possible only when exactly one value has to be checked and no writer has
      // to be read afterwards.
      return writers.isEmpty() && results.size() == 1;
    }

    boolean hasSeveralChecks() {
      // Counts every comparison written for a test case. The result decides whether checkError
      // returns early and whether writer messages name their got variable.
      return writers.size() + results.size() > 1;
    }

    @NotNull
    public List<String> getArgExpressions() {
      List<String> result = new ArrayList<String>();
      for (String expression : argExpressions) {
        if (expression.startsWith("args.")) {
          result.add(getTestCaseField(expression));
        }
        else {
          result.add(expression);
        }
      }
      return result;
    }

    @NotNull
    public String getTestCaseField(@NotNull @NonNls String fieldName) {
      return testCaseName + "." + fieldName;
    }
  }

  /**
   * Accumulates Go source with tab indentation. myIndent is the current nesting depth, and each
   * indent() call writes that many tabs.
   */
  private final static class GoStringBuilder {
    private final StringBuilder myOut = new StringBuilder();
    private int myIndent;

    public void declareStructType(@NotNull String name, @NotNull Runnable r) {
      block("type " + name + " struct", r, true);
    }

    public GoStringBuilder block(@NotNull Runnable r) {
      return block(r, true);
    }

    public GoStringBuilder block(@NotNull @NonNls String prefix, @NotNull Runnable r) {
      return block(prefix, r, true);
    }

    public GoStringBuilder block(@NotNull @NonNls String prefix, @NotNull Runnable r, boolean addNewLine) {
      return indent(prefix).block(r, addNewLine);
    }

    /**
     * Opens a brace, runs the body one level deeper, then closes the brace at the outer level.
     * With addNewLine false the caller can continue on the same line, as in "})" or "}{".
     */
    private GoStringBuilder block(@NotNull Runnable r, boolean addNewLine) {
      myIndent++;
      myOut.append("{\n");
      r.run();
      myIndent--;
      indent();
      myOut.append("}");
      if (addNewLine) {
        myOut.append("\n");
      }
      return this;
    }

    public GoStringBuilder indent() {
      for (int i = 0; i < myIndent; i++) {
        myOut.append("\t");
      }
      return this;
    }

    public GoStringBuilder indent(@NonNls String s) {
      indent();
      return append(s);
    }

    public GoStringBuilder append(@NonNls String s) {
      myOut.append(s);
      return this;
    }

    @Override
    public String toString() {
      return myOut.toString();
    }
  }

  /**
   * Unchecked exception carrying a localized message that explains why no test could be generated.
   */
  static class TestGenerationException extends RuntimeException {
    TestGenerationException(@NotNull String message) {
      super(message);
    }
  }

  /**
   * One function parameter. name is null for unnamed or blank parameters.
   */
  private final static class Arg {
    @Nullable
    final String name;
    final GoType type;
    final boolean variadic;

    private Arg(@Nullable String name, @NotNull GoType type, boolean variadic) {
      this.name = name;
      this.type = type;
      this.variadic = variadic;
    }
  }

  /**
   * One function result. name is null when the result is unnamed or blank.
   */
  private final static class Return {
    @Nullable final String name;
    final GoType type;

    private Return(@Nullable String name, @NotNull GoType type) {
      this.name = name;
      this.type = type;
    }
  }

  /**
   * One field of the generated args struct, with its printed Go type.
   */
  private final static class TestIn {
    final String name;
    final String type;

    private TestIn(@NotNull String name, @NotNull String type) {
      this.name = name;
      this.type = type;
    }
  }

  /**
   * An io.Writer parameter: inputName is the local buffer variable and wantName is the string test
   * case field its output is compared with.
   */
  private final static class TestInOut {
    final String inputName;
    final String wantName;

    private TestInOut(@NotNull String inputName, @NotNull String wantName) {
      this.inputName = inputName;
      this.wantName = wantName;
    }
  }

  /**
   * One field of the test case struct, holding an expected value or the wantErr flag.
   */
  private final static class TestWant {
    final String name;
    final String type;

    private TestWant(@NotNull @NonNls String wantName, @NotNull @NonNls String wantType) {
      this.name = wantName;
      this.type = wantType;
    }
  }

  /**
   * One receiver struct field, copied into the generated fields type and into the receiver
   * literal.
   */
  private final static class ReceiverField {
    final String name;
    final String type;

    private ReceiverField(@NotNull String name,
                          @NotNull String type) {
      this.name = name;
      this.type = type;
    }
  }

  /**
   * A returned value: gotName is the local variable, wantName is the test case field, and
   * isBasicType chooses between != and reflect.DeepEqual.
   */
  private final static class FunctionResult {
    final String gotName;
    final String wantName;
    final boolean isBasicType;

    private FunctionResult(@NotNull String gotName,
                           @NotNull String wantName,
                           boolean isBasicType) {
      this.gotName = gotName;
      this.wantName = wantName;
      this.isBasicType = isBasicType;
    }
  }

  /**
   * The method receiver as used in the test. fields stays empty for non-struct receivers.
   */
  private final static class Receiver {
    final String name;
    final String type;
    final boolean isStruct;
    final boolean isPointer;
    final List<ReceiverField> fields;

    private Receiver(@NotNull String name,
                     @NotNull String type,
                     boolean isStruct,
                     boolean isPointer,
                     List<ReceiverField> fields) {
      this.name = name;
      this.type = type;
      this.isStruct = isStruct;
      this.isPointer = isPointer;
      this.fields = fields;
    }
  }
}
