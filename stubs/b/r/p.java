package b.r;

import androidx.lifecycle.MutableLiveData;

/**
 * Shortened name of MutableLiveData (androidx.lifecycle, served) as the shrunk build calls it.
 */
public class p<T> extends MutableLiveData<T> {
}
