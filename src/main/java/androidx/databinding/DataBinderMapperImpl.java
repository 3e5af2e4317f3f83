package androidx.databinding;

/**
 * The data-binding mapper that DataBindingUtil creates when it loads. Automatically generated:
 * it merges the app's mapper with those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralrazo.apps.androidapp.DataBinderMapperImpl());
  }
}
