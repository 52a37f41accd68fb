/*
 * Holds direct references to the views of one inflated layout, so callers can reach its children
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * overloads or hands an already-inflated root to bind. Both paths end in bind, which looks up each
 * required child by a resource id from Resources2.LayoutRes. Only when all of them are found does
 * bind build an instance through the private constructor. If any child is absent, bind throws a
 * NullPointerException naming that id's resource, so a partly filled instance is never returned.
 * The root itself must be a ConstraintLayout because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Every field is final and assigned once by the private constructor, so an instance is a fixed
 * snapshot of the tree it was bound to. If views are later removed or replaced in that tree, the
 * fields still point at the objects found at bind time, and reaching the new ones needs another
 * bind.
 */
public final class DashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract. It is
   * the same object bind received, cast to ConstraintLayout.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /**
   * The fifty public fields from here on hold the children bind found, in the same order as its
   * lookups and the constructor parameters. The NonNull markers hold because bind throws before
   * construction if any lookup returns null.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout V;

  @androidx.annotation.NonNull
  public final ConstraintLayout W;

  /**
   * The declared type matters. bind assigns the generic result of findChildViewById to a local of
   * this type, so a view that has this id but a different class fails with ClassCastException
   * inside bind rather than later.
   */
  @androidx.annotation.NonNull
  public final ImageView G0;

  @androidx.annotation.NonNull
  public final ImageView I0;

  @androidx.annotation.NonNull
  public final ImageView K0;

  @androidx.annotation.NonNull
  public final ImageView M0;

  @androidx.annotation.NonNull
  public final ImageView N0;

  @androidx.annotation.NonNull
  public final ImageView O0;

  @androidx.annotation.NonNull
  public final ImageView P0;

  @androidx.annotation.NonNull
  public final ImageView Q0;

  @androidx.annotation.NonNull
  public final ImageView R0;

  @androidx.annotation.NonNull
  public final ImageView S0;

  @androidx.annotation.NonNull
  public final ImageView T0;

  @androidx.annotation.NonNull
  public final ImageView U0;

  @androidx.annotation.NonNull
  public final ImageView q1;

  @androidx.annotation.NonNull
  public final ConstraintLayout r1;

  @androidx.annotation.NonNull
  public final ConstraintLayout s1;

  @androidx.annotation.NonNull
  public final ConstraintLayout t1;

  @androidx.annotation.NonNull
  public final ConstraintLayout w1;

  @androidx.annotation.NonNull
  public final ConstraintLayout x1;

  @androidx.annotation.NonNull
  public final ConstraintLayout y1;

  @androidx.annotation.NonNull
  public final ConstraintLayout z1;

  @androidx.annotation.NonNull
  public final ConstraintLayout A1;

  @androidx.annotation.NonNull
  public final ConstraintLayout B1;

  @androidx.annotation.NonNull
  public final ConstraintLayout C1;

  @androidx.annotation.NonNull
  public final ConstraintLayout D1;

  @androidx.annotation.NonNull
  public final ConstraintLayout F1;

  @androidx.annotation.NonNull
  public final ConstraintLayout G1;

  @androidx.annotation.NonNull
  public final TextView I1;

  @androidx.annotation.NonNull
  public final TextView T1;

  @androidx.annotation.NonNull
  public final ImageView U1;

  @androidx.annotation.NonNull
  public final ProgressBar W1;

  @androidx.annotation.NonNull
  public final TextView X2;

  @androidx.annotation.NonNull
  public final TextView b3;

  @androidx.annotation.NonNull
  public final TextView p3;

  @androidx.annotation.NonNull
  public final TextView r3;

  @androidx.annotation.NonNull
  public final TextView v3;

  @androidx.annotation.NonNull
  public final TextView w3;

  @androidx.annotation.NonNull
  public final TextView A3;

  @androidx.annotation.NonNull
  public final TextView B3;

  @androidx.annotation.NonNull
  public final TextView J3;

  @androidx.annotation.NonNull
  public final TextView R3;

  @androidx.annotation.NonNull
  public final TextView c4;

  @androidx.annotation.NonNull
  public final TextView j4;

  @androidx.annotation.NonNull
  public final TextView s4;

  @androidx.annotation.NonNull
  public final TextView x4;

  @androidx.annotation.NonNull
  public final TextView y4;

  @androidx.annotation.NonNull
  public final TextView A4;

  @androidx.annotation.NonNull
  public final ConstraintLayout F4;

  @androidx.annotation.NonNull
  public final TextView G4;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the argument order in bind's final new expression.
   * Many adjacent parameters share a type, so a swap there would still compile and bind the wrong
   * view to a field.
   */
  private DashboardBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout V, @androidx.annotation.NonNull ConstraintLayout W,
      @androidx.annotation.NonNull ImageView G0, @androidx.annotation.NonNull ImageView I0,
      @androidx.annotation.NonNull ImageView K0, @androidx.annotation.NonNull ImageView M0,
      @androidx.annotation.NonNull ImageView N0, @androidx.annotation.NonNull ImageView O0,
      @androidx.annotation.NonNull ImageView P0, @androidx.annotation.NonNull ImageView Q0,
      @androidx.annotation.NonNull ImageView R0, @androidx.annotation.NonNull ImageView S0,
      @androidx.annotation.NonNull ImageView T0, @androidx.annotation.NonNull ImageView U0,
      @androidx.annotation.NonNull ImageView q1, @androidx.annotation.NonNull ConstraintLayout r1,
      @androidx.annotation.NonNull ConstraintLayout s1, @androidx.annotation.NonNull ConstraintLayout t1,
      @androidx.annotation.NonNull ConstraintLayout w1, @androidx.annotation.NonNull ConstraintLayout x1,
      @androidx.annotation.NonNull ConstraintLayout y1, @androidx.annotation.NonNull ConstraintLayout z1,
      @androidx.annotation.NonNull ConstraintLayout A1, @androidx.annotation.NonNull ConstraintLayout B1,
      @androidx.annotation.NonNull ConstraintLayout C1, @androidx.annotation.NonNull ConstraintLayout D1,
      @androidx.annotation.NonNull ConstraintLayout F1, @androidx.annotation.NonNull ConstraintLayout G1,
      @androidx.annotation.NonNull TextView I1, @androidx.annotation.NonNull TextView T1,
      @androidx.annotation.NonNull ImageView U1, @androidx.annotation.NonNull ProgressBar W1,
      @androidx.annotation.NonNull TextView X2, @androidx.annotation.NonNull TextView b3,
      @androidx.annotation.NonNull TextView p3, @androidx.annotation.NonNull TextView r3,
      @androidx.annotation.NonNull TextView v3, @androidx.annotation.NonNull TextView w3,
      @androidx.annotation.NonNull TextView A3, @androidx.annotation.NonNull TextView B3,
      @androidx.annotation.NonNull TextView J3, @androidx.annotation.NonNull TextView R3,
      @androidx.annotation.NonNull TextView c4, @androidx.annotation.NonNull TextView j4,
      @androidx.annotation.NonNull TextView s4, @androidx.annotation.NonNull TextView x4,
      @androidx.annotation.NonNull TextView y4, @androidx.annotation.NonNull TextView A4,
      @androidx.annotation.NonNull ConstraintLayout F4, @androidx.annotation.NonNull TextView G4) {
    // Plain assignments with no checks; all validation has already happened in bind.
    this.rootView = rootView;
    this.V = V;
    this.W = W;
    this.G0 = G0;
    this.I0 = I0;
    this.K0 = K0;
    this.M0 = M0;
    this.N0 = N0;
    this.O0 = O0;
    this.P0 = P0;
    this.Q0 = Q0;
    this.R0 = R0;
    this.S0 = S0;
    this.T0 = T0;
    this.U0 = U0;
    this.q1 = q1;
    this.r1 = r1;
    this.s1 = s1;
    this.t1 = t1;
    this.w1 = w1;
    this.x1 = x1;
    this.y1 = y1;
    this.z1 = z1;
    this.A1 = A1;
    this.B1 = B1;
    this.C1 = C1;
    this.D1 = D1;
    this.F1 = F1;
    this.G1 = G1;
    this.I1 = I1;
    this.T1 = T1;
    this.U1 = U1;
    this.W1 = W1;
    this.X2 = X2;
    this.b3 = b3;
    this.p3 = p3;
    this.r3 = r3;
    this.v3 = v3;
    this.w3 = w3;
    this.A3 = A3;
    this.B3 = B3;
    this.J3 = J3;
    this.R3 = R3;
    this.c4 = c4;
    this.j4 = j4;
    this.s4 = s4;
    this.x4 = x4;
    this.y4 = y4;
    this.A4 = A4;
    this.F4 = F4;
    this.G4 = G4;
  }

  /**
   * Overrides the ViewBinding accessor with the narrower ConstraintLayout return type, which Java
   * allows as a covariant override, so callers get the root without a cast.
   */
  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that was passed to bind. On the inflate paths this is the newly inflated
    // view, not any parent.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DashboardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the resource's root are not resolved
    // against a container. Use the three-argument form when the view will be placed in a known
    // ViewGroup.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView. When false,
   * parent may be null and is used only by the inflater.
   */
  @androidx.annotation.NonNull
  public static DashboardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false is needed here. With true, LayoutInflater returns the parent instead of the
    // inflated view, and bind would then search and cast the wrong root. Supplying the parent
    // still lets the inflater build layout parameters suited to it.
    View root = inflater.inflate(Resources2.MenuRes.d, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same placement as inflating with true, while root
      // keeps pointing at the new view. This happens before bind, so if bind then throws, the view
      // stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only ones produced by inflate. The lookups search
   * beneath rootView. The final cast requires rootView itself to be a ConstraintLayout, otherwise
   * a ClassCastException is thrown after all lookups succeed.
   */
  @androidx.annotation.NonNull
  public static DashboardBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one ends in the throw below.
    int id;
    // The labeled block acts as a single failure exit. Each null result breaks out past the
    // return, and control falls through to the throw after the block. The shared id variable is
    // reassigned before each lookup, so at the break it holds exactly the id that was not found.
    missingId: {
      // Each id comes from Resources2.LayoutRes under the same name as the local and field it
      // fills.
      id = Resources2.LayoutRes.V;
      // findChildViewById returns null when no view under rootView carries the id. A view with the
      // right id but the wrong class is not reported as missing; it fails on this assignment
      // instead.
      ConstraintLayout V = ViewBindings.findChildViewById(rootView, id);
      if (V == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several are absent, since only the
      // first missing one in this sequence reaches the message. For example, if both W and G0 are
      // absent, the break here leaves id equal to LayoutRes.W, and the exception names W's
      // resource.
      id = Resources2.LayoutRes.W;
      ConstraintLayout W = ViewBindings.findChildViewById(rootView, id);
      if (W == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.G0;
      ImageView G0 = ViewBindings.findChildViewById(rootView, id);
      if (G0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.I0;
      ImageView I0 = ViewBindings.findChildViewById(rootView, id);
      if (I0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.K0;
      ImageView K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.M0;
      ImageView M0 = ViewBindings.findChildViewById(rootView, id);
      if (M0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.N0;
      ImageView N0 = ViewBindings.findChildViewById(rootView, id);
      if (N0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.O0;
      ImageView O0 = ViewBindings.findChildViewById(rootView, id);
      if (O0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.P0;
      ImageView P0 = ViewBindings.findChildViewById(rootView, id);
      if (P0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.Q0;
      ImageView Q0 = ViewBindings.findChildViewById(rootView, id);
      if (Q0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.R0;
      ImageView R0 = ViewBindings.findChildViewById(rootView, id);
      if (R0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.S0;
      ImageView S0 = ViewBindings.findChildViewById(rootView, id);
      if (S0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.T0;
      ImageView T0 = ViewBindings.findChildViewById(rootView, id);
      if (T0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.U0;
      ImageView U0 = ViewBindings.findChildViewById(rootView, id);
      if (U0 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.q1;
      ImageView q1 = ViewBindings.findChildViewById(rootView, id);
      if (q1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.r1;
      ConstraintLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.s1;
      ConstraintLayout s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.t1;
      ConstraintLayout t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.w1;
      ConstraintLayout w1 = ViewBindings.findChildViewById(rootView, id);
      if (w1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.x1;
      ConstraintLayout x1 = ViewBindings.findChildViewById(rootView, id);
      if (x1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.y1;
      ConstraintLayout y1 = ViewBindings.findChildViewById(rootView, id);
      if (y1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.z1;
      ConstraintLayout z1 = ViewBindings.findChildViewById(rootView, id);
      if (z1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.A1;
      ConstraintLayout A1 = ViewBindings.findChildViewById(rootView, id);
      if (A1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.B1;
      ConstraintLayout B1 = ViewBindings.findChildViewById(rootView, id);
      if (B1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.C1;
      ConstraintLayout C1 = ViewBindings.findChildViewById(rootView, id);
      if (C1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.D1;
      ConstraintLayout D1 = ViewBindings.findChildViewById(rootView, id);
      if (D1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.F1;
      ConstraintLayout F1 = ViewBindings.findChildViewById(rootView, id);
      if (F1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.G1;
      ConstraintLayout G1 = ViewBindings.findChildViewById(rootView, id);
      if (G1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.I1;
      TextView I1 = ViewBindings.findChildViewById(rootView, id);
      if (I1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.T1;
      TextView T1 = ViewBindings.findChildViewById(rootView, id);
      if (T1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.U1;
      ImageView U1 = ViewBindings.findChildViewById(rootView, id);
      if (U1 == null) {
        break missingId;
      }

      // This lookup expects a ProgressBar, the only one among the bound views, and the assignment
      // to that type is what enforces it.
      id = Resources2.LayoutRes.W1;
      ProgressBar W1 = ViewBindings.findChildViewById(rootView, id);
      if (W1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.X2;
      TextView X2 = ViewBindings.findChildViewById(rootView, id);
      if (X2 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.b3;
      TextView b3 = ViewBindings.findChildViewById(rootView, id);
      if (b3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.p3;
      TextView p3 = ViewBindings.findChildViewById(rootView, id);
      if (p3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.r3;
      TextView r3 = ViewBindings.findChildViewById(rootView, id);
      if (r3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.v3;
      TextView v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.w3;
      TextView w3 = ViewBindings.findChildViewById(rootView, id);
      if (w3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.A3;
      TextView A3 = ViewBindings.findChildViewById(rootView, id);
      if (A3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.B3;
      TextView B3 = ViewBindings.findChildViewById(rootView, id);
      if (B3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.J3;
      TextView J3 = ViewBindings.findChildViewById(rootView, id);
      if (J3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.R3;
      TextView R3 = ViewBindings.findChildViewById(rootView, id);
      if (R3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.c4;
      TextView c4 = ViewBindings.findChildViewById(rootView, id);
      if (c4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.j4;
      TextView j4 = ViewBindings.findChildViewById(rootView, id);
      if (j4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.s4;
      TextView s4 = ViewBindings.findChildViewById(rootView, id);
      if (s4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.x4;
      TextView x4 = ViewBindings.findChildViewById(rootView, id);
      if (x4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.y4;
      TextView y4 = ViewBindings.findChildViewById(rootView, id);
      if (y4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.A4;
      TextView A4 = ViewBindings.findChildViewById(rootView, id);
      if (A4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.F4;
      ConstraintLayout F4 = ViewBindings.findChildViewById(rootView, id);
      if (F4 == null) {
        break missingId;
      }

      // Last lookup. Once it succeeds, all fifty locals are non-null and control reaches the
      // construction below.
      id = Resources2.LayoutRes.G4;
      TextView G4 = ViewBindings.findChildViewById(rootView, id);
      if (G4 == null) {
        break missingId;
      }

      // Reached only when no break occurred, so every argument is non-null. The arguments are
      // positional and must stay aligned with the constructor's parameter list.
      return new DashboardBinding((ConstraintLayout) rootView, V, W, G0, I0, K0, M0, N0, O0, P0, Q0,
          R0, S0, T0, U0, q1, r1, s1, t1, w1, x1, y1, z1, A1, B1, C1, D1, F1, G1, I1, T1, U1, W1,
          X2, b3, p3, r3, v3, w3, A3, B3, J3, R3, c4, j4, s4, x4, y4, A4, F4, G4);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package-qualified
    // resource name, so the message identifies the view in the layout rather than giving a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child surfaces to callers as this NullPointerException.
    // Nothing is returned, so no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
