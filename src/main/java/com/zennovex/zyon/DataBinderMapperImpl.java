/*
 * Data binding mapper for this package that resolves no layouts itself and declares the base
 * adapters mapper as its one dependency.
 */
package com.zennovex.zyon;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Creates no bindings itself: both getDataBinder always return null, and layouts are resolved by
 * the mappers listed in collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Never filled, so get returns 0 for any layout id and neither tag check below throws.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
    super();
  }

  public static class LayoutIdMap {
    /**
     * Empty, so getLayoutId returns 0 for every tag, the same as for a null tag.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

    private LayoutIdMap() {}
  }

  public static class BindingKeys {
    /**
     * Maps a binding id to its name; id 0 is "_all", and convertBrIdToString returns null for any
     * other id because SparseArray.get returns null when the key is absent.
     */
    static final SparseArray<String> keys = new SparseArray<>(1);

    static {
      keys.put(0, "_all");
    }

    private BindingKeys() {}
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> mappers = new ArrayList<>(1);
    // The data binding runtime also asks the listed dependency mappers, so layouts are resolved
    // through this entry.
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BindingKeys.keys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, which would otherwise throw.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
