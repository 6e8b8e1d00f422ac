package host;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The start over every built part: each descriptor's classes are created without an error. */
class StartTest {
  @Test
  void everyRegisteredClassLoads() throws Exception {
    List<Launcher.Report> reports = Launcher.load();
    assertTrue(!reports.isEmpty());
    String failed = reports.stream().filter(r -> !r.failed.isEmpty()).map(Object::toString).collect(Collectors.joining("\n"));
    assertEquals("", failed);
  }
}
