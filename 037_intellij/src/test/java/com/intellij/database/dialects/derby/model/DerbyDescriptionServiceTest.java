/*
 * Builds a Derby model holding one function routine with an external Java name, and checks the
 * text the registered Derby description service gives for that routine.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Derby's description service as the start registers it: a Java routine of a Derby model is described with its external name. */
class DerbyDescriptionServiceTest {
  @Test
  void routineWithExternalName() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.DERBY);
    assertInstanceOf(DerbyDescriptionService.class, service);
    DerbyImplModel model = (DerbyImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.DERBY);
    model.modify(BasicModRoot.class, root -> {
      DerbyRoutine routine = ((DerbyRoot)root).getSchemas().createOrGet("APP").getRoutines().createOrGet("TAX");
      routine.setRoutineKind(DasRoutine.Kind.FUNCTION);
      routine.setExternalName("com.acme.Tax.rate");
    });
    DerbyRoutine routine = model.getRoot().getSchemas().get("APP").getRoutines().get("TAX");
    DescriptionService.Context context = new DescriptionService.Context();
    // The content is the routine kind in lower case followed by the words external name and the
    // name as set.
    assertEquals("function external name com.acme.Tax.rate", service.content(routine, context));
    // The suffix must not list the external name again under its property key; the suffix itself
    // is the failure message.
    assertFalse(service.suffix(routine, context).contains("external_name"), service.suffix(routine, context));
  }
}
