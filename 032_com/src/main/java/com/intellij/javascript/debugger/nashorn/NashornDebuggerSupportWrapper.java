/*
 * Lets the debugger inspect and evaluate Nashorn script values by running helper code inside the
 * debugged JVM. The static get method loads a helper jar into the debuggee through a new
 * URLClassLoader. It then resolves the support class and its descriptor class there with
 * Class.forName, and caches the resulting wrapper in the value manager's process-level cache so
 * later calls reuse it. Instances invoke the helper's property, indexed-value and evaluate methods
 * remotely. Those methods return descriptor objects, whose field values getValues reads in one
 * request and the named getters unpack.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.evaluation.EvaluationContext;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.SmartList;
import com.jetbrains.debugger.jdi.JdiValueManager;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NashornDebuggerSupportWrapper {
  private static final Logger LOG = Logger.getInstance(NashornObject.class);

  /**
   * Key for the wrapper in the process-level cache, so later lookups reuse the helper classes
   * already loaded into the debuggee.
   */
  private static final Key<NashornDebuggerSupportWrapper> DEBUGGER_SUPPORT = Key.create("nashornDebuggerSupport");

  /**
   * Helper class as loaded in the debuggee; every remote call below is a static invocation on it.
   */
  private final ClassType classType;

  private final Method getPropertiesMethod;
  private final Method getIndexedValuesMethod;
  /**
   * Descriptor fields are resolved by name in the constructor; a name missing from the field list
   * leaves its field null.
   */
  private Field nameField;
  private Field typeField;
  private Field vmValueField;
  private Field stringValueField;
  private Field lengthField;
  private Field indexField;

  /**
   * Full descriptor field list, handed to ObjectReference.getValues so one call fetches every
   * field of a descriptor.
   */
  private final List<? extends Field> fields;

  private final Method evaluateMethod;

  NashornDebuggerSupportWrapper(@NotNull ClassType classType, @NotNull List<? extends Field> fields) {
    this.classType = classType;
    // Methods are bound by exact JNI signature, so the helper must declare these parameter and
    // return types; otherwise concreteMethodByName returns null, which the assertions below
    // report.
    getPropertiesMethod = classType.concreteMethodByName("getProperties", "(Ljava/lang/Object;)[Lorg/jetbrains/nashorn/NashornDebuggerSupport$VariableDescriptor;");
    getIndexedValuesMethod = classType.concreteMethodByName("getIndexedValues", "(Ljava/lang/Object;II)[Lorg/jetbrains/nashorn/NashornDebuggerSupport$VariableDescriptor;");

    this.fields = fields;
    // Matches each descriptor field by its simple name; fields with any other name are kept only
    // in the full list.
    for (Field field : fields) {
      final String name = field.name();
      if (name.equals("name")) {
        nameField = field;
      }
      else if (name.equals("type")) {
        typeField = field;
      }
      else if (name.equals("value")) {
        vmValueField = field;
      }
      else if (name.equals("stringValue")) {
        stringValueField = field;
      }
      else if (name.equals("length")) {
        lengthField = field;
      }
      else if (name.equals("index")) {
        indexField = field;
      }
    }

    evaluateMethod = classType.concreteMethodByName("evaluate", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Lorg/jetbrains/nashorn/NashornDebuggerSupport$VariableDescriptor;");
    LOG.assertTrue(evaluateMethod != null);
    LOG.assertTrue(getPropertiesMethod != null);
    LOG.assertTrue(getIndexedValuesMethod != null);
  }

  /**
   * Builds a java.net.URL inside the debuggee by calling its String constructor with this URL's
   * text; the first class the VM reports under that name is used, so it must already be loaded
   * there.
   */
  private static Value mirrorOf(@NotNull URL value, @NotNull ThreadReference threadReference) throws Exception {
    final String typeName =  value.getClass().getCanonicalName();
    ClassType type = (ClassType)threadReference.virtualMachine().classesByName(typeName).get(0);
    List<StringReference> args = new ArrayList<StringReference>();
    args.add(threadReference.virtualMachine().mirrorOf(value.toString()));
    // Single-threaded invocation keeps the other debuggee threads suspended while the constructor
    // runs.
    return type.newInstance(threadReference, type.concreteMethodByName("<init>", "(Ljava/lang/String;)V"), args, ClassType.INVOKE_SINGLE_THREADED);
  }

  /**
   * Creates a debuggee array of the same length and mirrors each URL into its slot; the type name
   * comes from the local array class, for example java.net.URL[] for a URL array.
   */
  private static ObjectReference mirrorOf(@NotNull URL[] value, @NotNull ThreadReference threadReference, @NotNull EvaluationContext evaluationContext) throws Exception {
    int l = value.length;
    final String typeName =  value.getClass().getCanonicalName();
    ArrayType arrayType = (ArrayType)evaluationContext.getDebugProcess().findClass(evaluationContext, typeName, null);
    ArrayReference reference = arrayType.newInstance(l);
    for (int i = 0, length = value.length; i < length; i++) {
      URL url = value[i];
      reference.setValue(i, mirrorOf(url, threadReference));
    }
    return reference;
  }

  /**
   * Resolves a class in the debuggee by invoking Class.forName(name, true, classLoader) on the
   * given thread, so the class is also initialized there; returns null if the call yields anything
   * other than a class object.
   */
  private static ReferenceType getClass(@NotNull ThreadReference threadReference, @NotNull String name, ClassLoaderReference classLoader) throws Exception {
    ReferenceType refType = null;
    VirtualMachine virtualMachine = threadReference.virtualMachine();
    ClassType classClassType = (ClassType)virtualMachine.classesByName("java.lang.Class").get(0);
    Method forNameMethod = classClassType.concreteMethodByName("forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
    List<Value> args = new ArrayList<Value>();
    args.add(virtualMachine.mirrorOf(name));
    args.add(virtualMachine.mirrorOf(true));
    args.add(classLoader);

    Value value = classClassType.invokeMethod(threadReference, forNameMethod, args, ClassType.INVOKE_SINGLE_THREADED);
    if (value instanceof ClassObjectReference) {
      refType = ((ClassObjectReference)value).reflectedType();
    }
    return refType;
  }

  /**
   * Returns the wrapper cached for this process, or builds it on first use; building runs code on
   * the given thread, so JDI requires that thread to be suspended by an event.
   */
  static NashornDebuggerSupportWrapper get(@NotNull ThreadReference threadReference, @NotNull JdiValueManager valueManager, @NotNull EvaluationContext evaluationContext) throws Exception {
    NashornDebuggerSupportWrapper wrapper = DEBUGGER_SUPPORT.get(valueManager.getProcessLevelCache());
    if (wrapper == null) {
      // load the support classes into the debuggee through a new URLClassLoader
      DebugProcess debugProcess = evaluationContext.getDebugProcess();
      ClassType urlClassLoaderClass = (ClassType)debugProcess.findClass(evaluationContext, "java.net.URLClassLoader", null);
      String jarName = "nashorn-debugger-rt.jar";
      // Only a DebugProcessImpl exposes the run JRE; a Java SDK of version 9 or newer selects the
      // 9-specific jar, otherwise the default name stays.
      if (debugProcess instanceof DebugProcessImpl) {
        Sdk jre = ((DebugProcessImpl)debugProcess).getSession().getRunJre();
        if (jre != null && jre.getSdkType() instanceof JavaSdkType
                  && JavaSdk.getInstance().isOfVersionOrHigher(jre, JavaSdkVersion.JDK_1_9)) {
          jarName = "nashorn-debugger-9-rt.jar";
        }
      }
      File file = new File(PathManager.getPreInstalledPluginsPath(), FileUtil.toSystemDependentName("JavaScriptDebugger/lib/" + jarName));
      // Looks first in the plugin's lib directory, then in the debugger-support directory.
      if (!file.exists()) {
        file = new File(PathManager.getPreInstalledPluginsPath(), FileUtil.toSystemDependentName("JavaScriptDebugger/nashorn/debugger-support/" + jarName));
        LOG.assertTrue(file.exists());
      }
      List<ObjectReference> args = new SmartList<ObjectReference>();
      // The loader's constructor takes a URL array, so the jar path becomes a file URL mirrored as
      // a one-element debuggee array.
      args.add(mirrorOf(new URL[]{file.toURI().toURL()}, threadReference, evaluationContext));
      Method  ctorMethod = urlClassLoaderClass.concreteMethodByName("<init>", "([Ljava/net/URL;)V");

      ClassLoaderReference classLoader = (ClassLoaderReference)urlClassLoaderClass.newInstance(threadReference, ctorMethod, args, ClassType.INVOKE_SINGLE_THREADED);

      // Both classes are resolved through the new loader; the descriptor class supplies the field
      // list later used to read every returned descriptor.
      wrapper = new NashornDebuggerSupportWrapper((ClassType)getClass(threadReference, "org.jetbrains.nashorn.NashornDebuggerSupport", classLoader),
                                                  getClass(threadReference, "org.jetbrains.nashorn.NashornDebuggerSupport$VariableDescriptor", classLoader).fields());
      DEBUGGER_SUPPORT.set(valueManager.getProcessLevelCache(), wrapper);
    }
    return wrapper;
  }

  @NotNull
  public ArrayReference getProperties(@NotNull ObjectReference parent, @NotNull final ThreadReference threadReference) throws InvocationException,
                                                                                                                             InvalidTypeException,
                                                                                                                             ClassNotLoadedException,
                                                                                                                             IncompatibleThreadStateException {
    final List<Value> args = new SmartList<Value>();
    args.add(parent);
    // Options value 0 omits INVOKE_SINGLE_THREADED, so under JDI rules other suspended debuggee
    // threads resume while the helper runs; the result is cast to the descriptor array the helper
    // returns.
    return (ArrayReference)classType.invokeMethod(threadReference, getPropertiesMethod, args, 0);
  }

  @NotNull
  public ArrayReference getIndexedValues(@NotNull ObjectReference parent, @NotNull final ThreadReference threadReference, int index, int length)
    throws InvocationException, InvalidTypeException, ClassNotLoadedException, IncompatibleThreadStateException {
    final List<Value> args = new ArrayList<Value>();
    args.add(parent);
    // Index and length are mirrored as debuggee ints to match the (Object, int, int) signature
    // bound in the constructor.
    args.add(threadReference.virtualMachine().mirrorOf(index));
    args.add(threadReference.virtualMachine().mirrorOf(length));
    return (ArrayReference)classType.invokeMethod(threadReference, getIndexedValuesMethod, args, 0);
  }

  /**
   * Each getter reads one field from a map produced by getValues and casts it to the type the
   * helper declares; getters that call value() throw if that field holds null.
   */
  @NotNull
  public String getName(@NotNull Map<Field, Value> fieldToValue) {
    return ((StringReference)fieldToValue.get(nameField)).value();
  }

  public int getType(@NotNull Map<Field, Value> fieldToValue) {
    return ((IntegerValue)fieldToValue.get(typeField)).value();
  }

  @NotNull
  public ObjectReference getValue(@NotNull Map<Field, Value> fieldToValue) {
    return (ObjectReference)fieldToValue.get(vmValueField);
  }

  public String getStringValue(@NotNull Map<Field, Value> fieldToValue) {
    return ((StringReference)fieldToValue.get(stringValueField)).value();
  }

  public int getLength(@NotNull Map<Field, Value> fieldToValue) {
    return ((IntegerValue)fieldToValue.get(lengthField)).value();
  }

  public int getIndex(@NotNull Map<Field, Value> fieldToValue) {
    return ((IntegerValue)fieldToValue.get(indexField)).value();
  }

  @NotNull
  public ObjectReference evaluate(@NotNull final String expression, @Nullable ObjectReference scope, @Nullable final ObjectReference self, @NotNull final EvaluationContext context) throws Exception {
    final List<Value> args = new ArrayList<Value>();
    // The expression string is mirrored in the VM of the thread from the suspend context; a null
    // scope or self reaches the helper as Java null.
    args.add(context.getSuspendContext().getThread().getThreadReference().virtualMachine().mirrorOf(expression));
    args.add(scope);
    args.add(self);

    // Goes through DebugProcessImpl.invokeMethod rather than a direct JDI call, so the context's
    // debug process must be a DebugProcessImpl for the cast to succeed.
    return (ObjectReference)((DebugProcessImpl)context.getDebugProcess()).invokeMethod(context, classType, evaluateMethod, args, true);
  }

  /**
   * Fetches all descriptor fields in one request; the returned map is the input the getters above
   * expect.
   */
  @NotNull
  public Map<Field, Value> getValues(@NotNull ObjectReference objectDescriptor) {
    return objectDescriptor.getValues(fields);
  }
}
