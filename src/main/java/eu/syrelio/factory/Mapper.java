package eu.syrelio.factory;

/**
 * Maps a parameter to a result.
 *
 * @param <P> Parameter type
 * @param <R> Result type
 */
public interface Mapper<P, R> {
  default R transform(P parameter) {
    return Helper.apply(this, parameter);
  }

  R map(P parameter);

  /** Default implementation of transform, delegating to map. */
  final class Helper {
    /**
     * Goes through map only. This helper never calls transform.
     */
    public static <P, R> R apply(Mapper<P, R> mapper, P parameter) {
      return mapper.map(parameter);
    }
  }
}
