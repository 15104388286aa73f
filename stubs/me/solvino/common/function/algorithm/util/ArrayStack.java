// Small replacement of the maker's helper library me.solvino.common: a last-in first-out stack on an ArrayList.
package me.solvino.common.function.algorithm.util;

import java.util.ArrayList;
import java.util.EmptyStackException;

public class ArrayStack<E> {
    private final ArrayList<E> mItems = new ArrayList<>();

    public void push(E item) {
        mItems.add(item);
    }

    public E pop() {
        if (mItems.isEmpty()) {
            throw new EmptyStackException();
        }
        return mItems.remove(mItems.size() - 1);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void clear() {
        mItems.clear();
    }
}
