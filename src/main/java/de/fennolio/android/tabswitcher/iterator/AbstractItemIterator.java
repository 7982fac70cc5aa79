package de.fennolio.android.tabswitcher.iterator;

import de.mrapp.android.tabswitcher.model.AbstractItem;
import de.mrapp.util.Condition;

import java.util.Iterator;

/**
 * An abstract base class for all iterators, which allow to iterate the {@link AbstractItem}s of a
 * {@link TabSwitcherModel}.
 */
public abstract class AbstractItemIterator implements Iterator<AbstractItem> {

  /**
   * The builder, which allows to create instances of the class {@link AbstractItemIterator}.
   *
   * @param <BuilderType> The type of the builder itself
   * @param <ProductType> The type of the products, which should be created by the builder
   */
  public static abstract class AbstractBuilder<BuilderType extends AbstractBuilder<?, ProductType>, ProductType extends AbstractItemIterator> {

    /**
     * True, if the iterator should iterate in reverse order, false otherwise.
     */
    protected boolean reverse;

    /**
     * The index of the item, where the iterator should start iterating.
     */
    protected int start;

    /**
     * Creates a new builder, which allows to create instances of the class {@link
     * AbstractItemIterator}.
     */
    protected AbstractBuilder() {
      // Defaults are forward order, and start -1, which picks the first index in that direction.
      reverse(false);
      start(-1);
    }

    /**
     * Creates and returns a new iterator, which allows to iterate the {@link AbstractItem}s of a
     * {@link TabSwitcherModel}.
     *
     * @return The iterator, which has been created, as an instance of the generic type {@code
     * ProductType}
     */
    public abstract ProductType create();

    /**
     * Sets the iterator to iterate in reverse order.
     *
     * @param reverse True, if the iterator should iterate in reverse order, false otherwise
     * @return The builder, this method has been called on, as an instance of the generic type
     * {@code BuilderType}
     */
    public BuilderType reverse(final boolean reverse) {
      this.reverse = reverse;
      return self();
    }

    /**
     * Sets the index of the item, where the iterator should start iterating.
     *
     * @param start The index of the item, where the iterator should start iterating. The index must
     *              be at least -1
     * @return The builder, this method has been called on, as an instance of the generic type
     * {@code BuilderType}
     */
    public BuilderType start(final int start) {
      // -1 is the only allowed negative value and means "use the default start".
      Condition.INSTANCE.ensureAtLeast(start, -1, "The start must be at least -1");
      this.start = start;
      return self();
    }

    /**
     * Returns itself.
     *
     * @return This builder as an instance of the generic type {@code BuilderType}
     */
    @SuppressWarnings("unchecked")
    private BuilderType self() {
      // This cast holds only if subclasses declare themselves as BuilderType.
      return (BuilderType) this;
    }

  }

  /**
   * The first item, which has been retrieved by the iterator.
   */
  private AbstractItem first;

  /**
   * The previous item, which has been retrieved by the iterator.
   */
  private AbstractItem previous;

  /**
   * The current item, which has been retrieved by the iterator.
   */
  private AbstractItem current;

  /**
   * True, if the iterator should iterate in reverse order, false otherwise.
   */
  private boolean reverse;

  /**
   * The index of the current item.
   */
  private int index;

  /**
   * Initializes the iterator.
   *
   * @param reverse True, if the iterator should iterate in reverse order, false otherwise
   * @param start   The index of the item, where the iterator should start iterating. The index must
   *                be at least -1
   */
  protected final void initialize(final boolean reverse, final int start) {
    Condition.INSTANCE.ensureAtLeast(start, -1, "The start must be at least -1");
    this.reverse = reverse;
    this.previous = null;
    // With start -1, reverse begins at the last index and forward at 0. For example, with 5 items,
    // reverse starts at 4 and forward at 0.
    int startIndex = start == -1 ? (reverse ? getCount() - 1 : 0) : start;
    this.index = startIndex;
    // Holds the neighbour just before the start in iteration order, or null at the edge. For
    // example, forward from index 2 holds item 1.
    int peekIndex = this.index + (reverse ? 1 : -1);
    this.current =
        peekIndex >= 0 && peekIndex < getCount() ? getItem(peekIndex) : null;
  }

  /**
   * Returns the number of available items.
   *
   * @return The number of available items
   */
  public abstract int getCount();

  /**
   * Returns the item at a specific index.
   *
   * @param index The index of the item, which should be returned, as an {@link Integer} value. The
   *              index must be at least 0 and at most {@code
   *              AbstractItemIterator#getCount()  - 1}
   * @return The item at the given index as an instance of the class {@link AbstractItem}. The item
   * may either be a {@link Tab} or a {@link TabItem}
   */
  public abstract AbstractItem getItem(final int index);

  /**
   * Returns the first item, which has been retrieved by the iterator.
   *
   * @return The first item, which has been retrieved by the iterator, as an instance of the class
   * {@link AbstractItem} or null, if the iterator has not been used to retrieve an item yet
   */
  public final AbstractItem first() {
    return first;
  }

  /**
   * Returns the previous item, which has been retrieved by the iterator.
   *
   * @return The previous item, which has been retrieved by the iterator, as an instance of the
   * class {@link AbstractItem} or null, if the iterator has not been used to retrieve an item yet
   */
  public final AbstractItem previous() {
    return previous;
  }

  /**
   * Returns the current item without moving the iterator to the next index.
   *
   * @return The current item as an instance of the class {@link AbstractItem} or null, if no items
   * are available
   */
  public final AbstractItem peek() {
    // Returns the item the next call to next() would return, without advancing.
    return (index >= 0 && index < getCount()) ? getItem(index) : null;
  }

  @Override
  public final boolean hasNext() {
    if (reverse) {
      // In reverse, iteration ends once index drops below 0. Forward, it ends once index reaches
      // getCount(). With no items, both are false from the start.
      return index >= 0;
    } else {
      return getCount() - index >= 1;
    }
  }

  @Override
  public final AbstractItem next() {
    AbstractItem next;

    if (hasNext()) {
      // previous and first take the item held before this step. On the first call, that is the
      // neighbour set in initialize(), which may be null.
      next = current;
      previous = next;

      // Stays null until a non-null held item is seen. Forward from index 0, first is set only on
      // the second call.
      if (first == null) {
        first = next;
      }

      current = getItem(index);
      index += reverse ? -1 : 1;
      next = current;
    } else {
      // Returns null when exhausted, instead of throwing.
      next = null;
    }

    return next;
  }

}
