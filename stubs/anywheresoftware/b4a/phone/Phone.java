/* Stand-in for the B4A Phone library (outside code): only its e-mail intent builder is used. */
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class Phone {
    public static class Email {
        public final List To = new List();
        public final List Attachments = new List();
        public String Subject = "";

        public Email() {
            To.Initialize();
            Attachments.Initialize();
        }

        /** An intent that sends an e-mail to the recipients with the subject and each attachment. */
        public Intent GetIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("message/rfc822");
            String[] to = new String[To.getSize()];
            for (int i = 0; i < to.length; i++)
                to[i] = String.valueOf(To.Get(i));
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
            ArrayList<Uri> streams = new ArrayList<>();
            for (Object path : Attachments.getObject())
                streams.add(Uri.fromFile(new java.io.File(String.valueOf(path))));
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            return intent;
        }
    }
}
