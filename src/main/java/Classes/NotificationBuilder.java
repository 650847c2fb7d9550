/*
 * Declares an empty public class with no fields or methods.
 */
package Classes;

public class NotificationBuilder {
}
