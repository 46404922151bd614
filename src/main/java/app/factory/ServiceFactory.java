/*
 * An abstract factory whose create takes untyped varargs, so argument count and types are checked
 * only at run time.
 */
package app.factory;

/** Builds a repository or data source from what it needs (its API, a context ...), checking each argument. */
public abstract class ServiceFactory<T> {
    public abstract T create(Object... args);
}
