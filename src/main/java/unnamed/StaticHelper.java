/*
 * Holds no members; its private constructor keeps it from being instantiated.
 */
package unnamed;

public final class StaticHelper {
    private StaticHelper() {
    }
}
