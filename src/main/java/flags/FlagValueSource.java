package flags;

// Resolves one flag value.
public interface FlagValueSource {

    Object resolve();

}
