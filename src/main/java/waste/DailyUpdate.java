/*
 * Provides a program entry point whose main method does nothing with its arguments.
 */
package waste;

public class DailyUpdate {
    public static void main(String[] args) {
    }
}
