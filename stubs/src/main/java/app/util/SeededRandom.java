// Stand-in for the host platform: only what the parts call.
package app.util;

import java.util.Random;

public class SeededRandom extends Random {
    public SeededRandom(long seed) {
        super(seed);
    }
}
