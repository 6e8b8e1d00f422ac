/*
 * Checks by reflection that each Icon field of JavaUltimateIcons and of its nested classes, at any
 * depth, holds a value, and that more than 60 were seen.
 */
package icons;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaUltimateIconsTest {
  @Test
  void everyIconHasItsImage() throws Exception {
    int seen = check(JavaUltimateIcons.class);
    assertTrue(seen > 60, "icons seen: " + seen);
  }

  private static int check(Class<?> holder) throws Exception {
    int count = 0;
    for (Field f : holder.getDeclaredFields()) {
      if (f.getType() == javax.swing.Icon.class) {
        // f.get(null) reads a static field; the message names the holder and field.
        assertNotNull(f.get(null), holder.getSimpleName() + "." + f.getName());
        count++;
      }
    }
    for (Class<?> nested : holder.getDeclaredClasses()) count += check(nested);
    return count;
  }
}
