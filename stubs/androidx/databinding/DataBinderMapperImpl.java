/*
 * Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler writes
 * into an app (the compiler is not used here): the entry DataBindingUtil starts from, handing on to
 * the app's checked-in com.galmetia.network.DataBinderMapperImpl.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.galmetia.network.DataBinderMapperImpl());
    }
}
