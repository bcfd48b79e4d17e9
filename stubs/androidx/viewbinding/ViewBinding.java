// Stand-in for androidx.viewbinding's ViewBinding (the artifact is not served here): a generated
// binding that gives its root view.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
   @NonNull
   View getRoot();
}
