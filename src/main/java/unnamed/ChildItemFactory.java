/*
 * Item factory that builds one IndexedElement per requested position, each tied to the container
 * passed in at construction.
 */
package unnamed;

public final class ChildItemFactory extends IndexedItemFactory {
    public final IndexedContainer owner;

    public ChildItemFactory(IndexedContainer view) {
        super(view, null);
        owner = view;
    }

    @Override
    public final Object createItem(int position) {
        return new IndexedElement(this.owner, position);
    }
}
