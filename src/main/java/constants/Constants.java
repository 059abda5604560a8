/*
 * Declares a final class with no members that cannot be subclassed.
 */
package constants;

public final class Constants {
}
