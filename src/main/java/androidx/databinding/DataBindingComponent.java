package androidx.databinding;

/** The binding component type that data binding's compiler would generate; this app declares no adapters of its own. */
public interface DataBindingComponent {
}
