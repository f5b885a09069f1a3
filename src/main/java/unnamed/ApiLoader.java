/*
 * Builds an ApiLoader only on devices exposing the Nokia DeviceControl class, turning any failure
 * into ClassNotFoundException.
 */
package unnamed;

public abstract class ApiLoader {
    public static ApiLoader create() throws ClassNotFoundException {
        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            Class c = Class.forName("unnamed.IdleTask");
            return (ApiLoader) c.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("No API");
        }
    }
}
