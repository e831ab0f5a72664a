/*
 * Linear congruential generator returning 0 to 32767; the seed starts at 0 unless setSeed stores
 * an absolute value.
 */
package unnamed;

public final class RandomGenerator {
    private long seed;

    public RandomGenerator() {
        this.seed = 0;
    }

    public final void setSeed(final long seed) {
        this.seed = Math.abs(seed);
    }

    public final int nextInt() {
        this.seed *= 0x41c64e6d;
        this.seed += 12345;
        this.seed = Math.abs(this.seed);

        return Math.abs((int) ((this.seed / 65536) % 32768));
    }
}
