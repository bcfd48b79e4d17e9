// Stand-in for androidx.viewbinding's ViewBindings (the artifact is not served here): the child
// view lookup generated bindings use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {

   private ViewBindings() {
   }

   /**
    * Looks id up under each direct child of rootView in turn and returns the first view found;
    * null when rootView is not a ViewGroup or no child holds the id.
    */
   @Nullable
   public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
      if (!(rootView instanceof ViewGroup)) {
         return null;
      }
      ViewGroup group = (ViewGroup) rootView;
      for (int i = 0; i < group.getChildCount(); i++) {
         T view = group.getChildAt(i).findViewById(id);
         if (view != null) {
            return view;
         }
      }
      return null;
   }
}
