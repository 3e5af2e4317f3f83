package androidx.databinding;

/**
 * Holds the instance binding adapters of the app's layouts. Automatically generated; the app's
 * layouts use no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
