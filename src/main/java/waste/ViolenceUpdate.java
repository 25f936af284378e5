/*
 * Defines a stateless class whose public no-argument constructor does nothing.
 */
package waste;

public class ViolenceUpdate {

    public ViolenceUpdate() { }
}
