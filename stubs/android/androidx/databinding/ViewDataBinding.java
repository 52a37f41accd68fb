// Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the base
// class of data-binding classes, here only the type a mapper returns.
package androidx.databinding;

/**
 * Empty, unlike the library's ViewDataBinding, which implements ViewBinding and so has getRoot.
 */
public abstract class ViewDataBinding {
}
