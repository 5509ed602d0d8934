/* Stand-in for the B4A runtime's text box wrapper (outside code). */
package anywheresoftware.b4a.objects;

public class EditTextWrapper extends TextViewWrapper<android.widget.EditText> {
}
