/*
 * Adds the app module's mapper to the merged mapper that data binding lookups consult.
 */
package androidx.databinding;

/** DataBindingUtil instantiates this class by name; the data binding compiler normally generates it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belravel.nfl.texans.DataBinderMapperImpl());
    }
}
