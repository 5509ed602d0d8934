/* Stand-in for the B4A runtime's B4AActivity (outside code): the type of a B4A activity. */
package anywheresoftware.b4a;

public interface B4AActivity {
}
