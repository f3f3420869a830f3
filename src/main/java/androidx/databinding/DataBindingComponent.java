package androidx.databinding;

/**
 * The component that bindings receive; this app's layouts use no binding adapters, so it declares
 * nothing. The data-binding plugin would generate it.
 */
public interface DataBindingComponent {}
