/*
 * Checks that both Spring Cloud icons load and are not null.
 */
package icons;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;

class SpringBootCloudIconsTest {
  @Test
  void everyIconHasItsImage() {
    assertNotNull(SpringBootCloudIcons.SpringCloud);
    assertNotNull(SpringBootCloudIcons.SpringCloudFileSet);
  }
}
