/*
 * Empty utility class with no members.
 */
package m.utils;

public class MTextUtils {
}
