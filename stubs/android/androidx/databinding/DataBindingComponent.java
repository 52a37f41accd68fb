// Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the
// component handed to a mapper, here only its type.
package androidx.databinding;

public interface DataBindingComponent {
}
