package android.databinding;

/**
 * The component interface that the data-binding compiler generates beside {@link DataBinderMapper}.
 * The app has no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
