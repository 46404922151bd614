/*
 * Adds the app module's generated mapper in the constructor, so its layouts resolve through one
 * merged lookup.
 */
package androidx.databinding;

/** Where DataBindingUtil looks for the app's mappers (normally generated): registers the app's own. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.qualaro.robin.DataBinderMapperImpl());
  }
}
