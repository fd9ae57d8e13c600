package unnamed;

/** An entry of NestedAdapterRegistry's holder list: that file names the type and nothing more. */
public final class ChildAdapterHolder {
}
