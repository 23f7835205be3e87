/*
 * Wraps one CompositeDisposable: screens add subscriptions as they start them, then clear them
 * between uses or dispose them when finished for good.
 */
package disposables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The subscriptions a screen holds, ended together.
 */
public class DisposableBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Ends the subscriptions held so far; the bag takes new ones.
     */
    public void clear() {
        // Unlike dispose, this leaves the composite usable, so subscriptions added afterwards run
        // normally.
        disposables.clear();
    }

    /**
     * Ends the subscriptions held so far and any added later.
     */
    public void dispose() {
        disposables.dispose();
    }
}
