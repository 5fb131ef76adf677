/*
 * Marks a type written for the Kotlin side of the app.
 */
package unnamed;

public interface KotlinMarker {
}
