/* Stand-in for the B4A runtime's spinner wrapper (outside code): the spinner holds its items. */
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    public void AddAll(List items) {
        for (Object item : items.getObject())
            adapter().add(String.valueOf(item));
    }

    public int getSize() {
        return adapter().getCount();
    }

    public String GetItem(int index) {
        return adapter().getItem(index);
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }
}
