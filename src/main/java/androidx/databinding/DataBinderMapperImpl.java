/*
 * Adds the app's own mapper to the merged mapper, so this app's layouts resolve to their bindings.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates; it hands the app's layouts to the app's mapper. The
 * data-binding plugin would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalrelin.usbcontroller.DataBinderMapperImpl());
  }
}
