package c.a.a.q;

/**
 * Stand-in for the checked exception the Pushe SDK throws when a notification cannot be sent.
 */
public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
