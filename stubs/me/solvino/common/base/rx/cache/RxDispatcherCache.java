// Small replacement of the maker's helper library me.solvino.common: a keyed cache read as an Observable.
package me.solvino.common.base.rx.cache;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public interface RxDispatcherCache<V, K> {

    /** Emits the value stored under key, fetching it from url first when it is not stored yet. */
    Observable<V> get(K key, String url);

    /** The scheduler that the cache's reads and fetches run on. */
    final class Dispatcher {
        private final Scheduler mScheduler;

        private Dispatcher(Scheduler scheduler) {
            mScheduler = scheduler;
        }

        public static Dispatcher normal() {
            return new Dispatcher(Schedulers.io());
        }

        public Scheduler getScheduler() {
            return mScheduler;
        }
    }
}
