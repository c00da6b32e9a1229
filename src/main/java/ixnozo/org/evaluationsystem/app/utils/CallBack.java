/*
 * Generic two-argument callback whose execute method returns nothing.
 */
package ixnozo.org.evaluationsystem.app.utils;

/**
 * 回调
 *
 */
public interface CallBack<T,N> {
    void execute(T first,N second);
}
