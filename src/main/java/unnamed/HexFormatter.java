/*
 * Writes a byte as two lower-case hex digits. The number given at construction is not read.
 */
package unnamed;

public final class HexFormatter {
    public HexFormatter(int kind) {
    }

    public String format(byte value) {
        return String.format("%02x", value & 0xff);
    }
}
