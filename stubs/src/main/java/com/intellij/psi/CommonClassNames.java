// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface CommonClassNames {
  String JAVA_LANG_STRING = "java.lang.String";
  String JAVA_IO_IOEXCEPTION = "java.io.IOException";
  String JAVA_IO_SERIALIZABLE = "java.io.Serializable";

  String JAVA_LANG_ITERABLE = "java.lang.Iterable";

  String JAVA_UTIL_STREAM_STREAM = "java.util.stream.Stream";
  String JAVA_LANG_OBJECT = "java.lang.Object";
  String JAVA_UTIL_PROPERTIES = "java.util.Properties";

  String JAVA_UTIL_MAP = "java.util.Map";

  String JAVA_LANG_NUMBER = "java.lang.Number";

  String JAVA_UTIL_LIST = "java.util.List";
  String JAVA_UTIL_COLLECTION = "java.util.Collection";
  String JAVA_UTIL_OPTIONAL = "java.util.Optional";
  String JAVA_LANG_CLASS = "java.lang.Class";
}
