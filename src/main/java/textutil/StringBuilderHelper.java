/*
 * Creates a new StringBuilder that starts with the given string's characters.
 */
package textutil;

public class StringBuilderHelper {
    public static StringBuilder fromString(String str) {
        return new StringBuilder().append(str);
    }
}
