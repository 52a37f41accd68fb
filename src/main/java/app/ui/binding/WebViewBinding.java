/*
 * Gives typed access to a layout whose ConstraintLayout root holds one required WebView; the root
 * itself is exposed a second time as webViewContainer. Both inflate overloads inflate
 * Resources2.MenuRes.s and pass the result to bind. bind casts the root and looks up the WebView,
 * throwing with the resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennovex.zyon.Resources2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WebViewBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout webViewContainer;

  @NonNull public final WebView webView;

  private WebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout webViewContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attached by the inflater, so root is the layout's own root. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(Resources2.MenuRes.s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing web view leaves the block with its id.
    missingId: {
      // The cast comes first, so a non-ConstraintLayout root fails with ClassCastException before
      // the WebView is searched for.
      ConstraintLayout webViewContainer = (ConstraintLayout) rootView;

      id = Resources2.LayoutRes.O2;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding((ConstraintLayout) rootView, webViewContainer, webView);
    }
    // The WebView lookup is the only way out of the block, so id always holds
    // Resources2.LayoutRes.O2 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
