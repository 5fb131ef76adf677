/*
 * Marks a type that creates objects.
 */
package unnamed;

public interface ObjectFactory {
}
