package co.ronash.pushe;

/**
 * Stand-in for the checked exception the Pushe SDK throws when a notification cannot be sent.
 */
public class PusheException extends Exception {
    public PusheException(String message) {
        super(message);
    }
}
