package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of a module's default export assignments, by the name an import of the module's default gives them. */
public final class ES6DefaultAssignmentModuleIndex extends StringStubIndexExtension<JSExportAssignment> {
  public static final StubIndexKey<String, JSExportAssignment> KEY = StubIndexKey.createIndexKey("es6.default.assignment.module");

  @Override
  public StubIndexKey<String, JSExportAssignment> getKey() {
    return KEY;
  }
}
