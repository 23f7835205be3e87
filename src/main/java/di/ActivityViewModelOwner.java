package di;

/**
 * A screen's component that view models inject themselves from.
 */
public interface ActivityViewModelOwner {
}
