package lambdas;

/** Base class of compiled lambdas. */
public abstract class BaseFunction {
}
